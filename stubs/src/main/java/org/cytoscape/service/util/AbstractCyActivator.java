// Stand-in for the Cytoscape 3 API type org.cytoscape.service.util.AbstractCyActivator: only the members the plug-in calls.
package org.cytoscape.service.util;

import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;

/**
 * Base of the plug-in's activator: looks services up and registers them in the OSGi registry.
 */
public abstract class AbstractCyActivator implements BundleActivator {

	/** Throws RuntimeException when no such service is registered. */
	protected <S> S getService(BundleContext bc, Class<S> serviceClass) {
		return getService(bc, serviceClass, null);
	}

	/** The first service of that interface matching the filter; RuntimeException when none. */
	protected <S> S getService(BundleContext bc, Class<S> serviceClass, String filter) {
		ServiceReference<?>[] refs;
		try {
			refs = bc.getServiceReferences(serviceClass.getName(), filter);
		} catch (InvalidSyntaxException e) {
			throw new RuntimeException("bad service filter: " + filter, e);
		}
		// Fails at once when nothing matches; Cytoscape's activator first waits a while for the
		// service.
		if (refs == null || refs.length == 0)
			throw new RuntimeException("no service " + serviceClass.getName()
					+ (filter == null ? "" : " matching " + filter));
		return serviceClass.cast(bc.getService(refs[0]));
	}

	protected void registerService(BundleContext bc, Object service, Class<?> serviceClass, Properties props) {
		Hashtable<String, Object> dict = new Hashtable<String, Object>();
		for (Map.Entry<Object, Object> e : props.entrySet())
			dict.put(String.valueOf(e.getKey()), e.getValue());
		bc.registerService(serviceClass.getName(), service, dict);
	}

	public void stop(BundleContext bc) throws Exception {
	}
}
