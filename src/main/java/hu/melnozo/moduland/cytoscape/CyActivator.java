/*
 * On bundle start, looks up the Cytoscape services the app needs from the OSGi context, packs them
 * into one Plugin object, and registers that object and two menu and toolbar actions as services.
 * Both actions hold the same Plugin, and the three init calls at the end receive it too, so every
 * part works against one set of service references.
 */
package hu.melnozo.moduland.cytoscape;

import hu.melnozo.moduland.cytoscape.internal.ColorHelper;
import hu.melnozo.moduland.cytoscape.internal.Level;
import hu.melnozo.moduland.cytoscape.internal.Programs;

import java.util.Properties;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CyAction;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.service.util.AbstractCyActivator;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.swing.DialogTaskManager;
import org.osgi.framework.BundleContext;

public class CyActivator extends AbstractCyActivator {

	public CyActivator() {
		super();
	}
	/**
	 * The suppression is needed because the raw SynchronousTaskManager class literal below yields
	 * a raw type; every lookup finishes before anything is registered.
	 */
	@SuppressWarnings("rawtypes")
	public void start(BundleContext context) throws Exception {
        CyApplicationManager cyApplicationManager = getService(context,
                CyApplicationManager.class);
        CyNetworkViewFactory networkViewFactory = getService(context,
                CyNetworkViewFactory.class);
        CyNetworkFactory networkFactory = getService(context,
                CyNetworkFactory.class);
        CyNetworkManager networkManager = getService(context,
                CyNetworkManager.class);
        DialogTaskManager dialogTaskManager = getService(context,
                DialogTaskManager.class);
        VisualMappingManager vmmServiceRef = getService(context,
                VisualMappingManager.class);
        VisualStyleFactory visualStyleFactoryServiceRef = getService(context,
                VisualStyleFactory.class);
        // The three lookups of the same interface are told apart by an OSGi filter on the
        // mapping.type service property, giving the continuous, discrete and passthrough mapping
        // factories.
        VisualMappingFunctionFactory vmfFactoryC = 
        		getService(context,VisualMappingFunctionFactory.class,"(mapping.type=continuous)");
        VisualMappingFunctionFactory vmfFactoryD = 
        		getService(context,VisualMappingFunctionFactory.class,"(mapping.type=discrete)");
        VisualMappingFunctionFactory vmfFactoryP = 
        		getService(context,VisualMappingFunctionFactory.class,"(mapping.type=passthrough)");
        CyLayoutAlgorithmManager  cyAlgorithmManager = getService(context, CyLayoutAlgorithmManager.class);
        CyNetworkViewManager cyNetworkViewManager = getService(context, CyNetworkViewManager.class);
        CySwingApplication cySwingApplication = getService(context, CySwingApplication.class);
        SynchronousTaskManager<?> taskManager = getService(context, SynchronousTaskManager.class);
        
        // The constructor takes fourteen references in a fixed positional order; the three mapping
        // factories share one type, so swapping them still compiles but wires the wrong factory.
        Plugin plugin = new Plugin(networkFactory, networkManager,
                dialogTaskManager,networkViewFactory, vmmServiceRef,
                visualStyleFactoryServiceRef,vmfFactoryC,vmfFactoryD,vmfFactoryP, cyAlgorithmManager,
                cyApplicationManager, cyNetworkViewManager, cySwingApplication, taskManager);
        // Registered under Plugin.class with empty properties, making this same instance available
        // through the service registry.
        registerService(context,plugin, Plugin.class,new Properties());
        
        // Registering as CyAction is what lets Cytoscape place the action in its menu and toolbar;
        // both actions get the Plugin created above.
        ModuLandAction ma = new ModuLandAction(cySwingApplication,plugin,cyApplicationManager);
		registerService(context,ma,CyAction.class, new Properties());
		
        ModuLandOpenAction moa = new ModuLandOpenAction(cySwingApplication,plugin);
		registerService(context,moa,CyAction.class, new Properties());
		
		// These run last, after the Plugin exists and both actions are registered, and each
		// receives that same instance.
		Programs.init(plugin);
		Level.init(plugin);
		ColorHelper.init(plugin);
	}

}
