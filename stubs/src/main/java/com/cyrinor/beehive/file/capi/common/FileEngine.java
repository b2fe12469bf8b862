// Stand-in for the host platform's file engine, which gives access to the files of cartridges and sites.
package com.cyrinor.beehive.file.capi.common;

public interface FileEngine
{
}
