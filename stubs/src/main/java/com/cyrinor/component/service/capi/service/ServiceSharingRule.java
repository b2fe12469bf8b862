// Stand-in for the host platform's rule how a shared service configuration is used by the sharing targets.
package com.cyrinor.component.service.capi.service;

public enum ServiceSharingRule
{
    USE_SHARE
}
