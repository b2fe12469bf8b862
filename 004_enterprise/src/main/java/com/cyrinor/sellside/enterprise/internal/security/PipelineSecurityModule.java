/*
 * Guice module that binds PipelineACLChecker to PipelineACLCheckerImpl in singleton scope, so
 * injections from one injector share one checker.
 */
package com.cyrinor.sellside.enterprise.internal.security;

import com.google.inject.AbstractModule;
import com.cyrinor.sellside.enterprise.capi.security.PipelineACLChecker;

import javax.inject.Singleton;

public class PipelineSecurityModule extends AbstractModule
{
	@Override
	protected void configure() 
	{
		bind(PipelineACLChecker.class).to(PipelineACLCheckerImpl.class).in(Singleton.class);
	}
}
