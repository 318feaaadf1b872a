/*
 * A holder that takes fourteen Cytoscape service references once, through its constructor, and
 * returns them through getters. It has no setters, so each field keeps the reference it was given.
 * ColorHelper.init and Programs.init copy the mapping, style, network, view, layout and task
 * services from it into their own static fields. A Plugin must therefore be built before either
 * init runs, and both inits must run before any style is shown or any network is exchanged.
 */
package hu.melnozo.moduland.cytoscape;

import org.cytoscape.application.CyApplicationManager;
import org.cytoscape.application.swing.CySwingApplication;
import org.cytoscape.model.CyNetworkFactory;
import org.cytoscape.model.CyNetworkManager;
import org.cytoscape.view.layout.CyLayoutAlgorithmManager;
import org.cytoscape.view.model.CyNetworkViewFactory;
import org.cytoscape.view.model.CyNetworkViewManager;
import org.cytoscape.view.vizmap.VisualMappingFunctionFactory;
import org.cytoscape.view.vizmap.VisualMappingManager;
import org.cytoscape.view.vizmap.VisualStyleFactory;
import org.cytoscape.work.SynchronousTaskManager;
import org.cytoscape.work.swing.DialogTaskManager;

/**
 * Holds the Cytoscape services that CyActivator looks up, in the order of its constructor.
 */
public class Plugin {
	private CyNetworkFactory cyNetworkFactory;
	private CyNetworkManager cyNetworkManager;
	private DialogTaskManager dialogTaskManager;
	private CyNetworkViewFactory cyNetworkViewFactory;
	private VisualMappingManager visualMappingManager;
	private VisualStyleFactory visualStyleFactory;
	/**
	 * The three mapping factories share one type, so only the constructor's argument order tells
	 * them apart. ColorHelper casts what getVmfFactoryC and getVmfFactoryD create to
	 * ContinuousMapping and DiscreteMapping, and a swapped argument makes those casts fail at
	 * runtime.
	 */
	private VisualMappingFunctionFactory vmfFactoryC;
	private VisualMappingFunctionFactory vmfFactoryD;
	private VisualMappingFunctionFactory vmfFactoryP;
	/**
	 * Programs.createView looks a layout up here by its name.
	 */
	private CyLayoutAlgorithmManager cyAlgorithmManager;
	private CyApplicationManager cyApplicationManager;
	/**
	 * Programs.getView takes the first view that this manager lists for a level's network.
	 */
	private CyNetworkViewManager cyNetworkViewManager;
	private CySwingApplication cySwingApplication;
	/**
	 * Programs.createView runs the layout task through this manager, so the layout finishes before
	 * the view is fitted and redrawn.
	 */
	private SynchronousTaskManager<?> synchronousTaskManager;

	/**
	 * Each argument is stored as given, without a null check. A missing service shows up only when
	 * a caller of its getter uses it.
	 */
	public Plugin(CyNetworkFactory cyNetworkFactory, CyNetworkManager cyNetworkManager,
			DialogTaskManager dialogTaskManager, CyNetworkViewFactory cyNetworkViewFactory,
			VisualMappingManager visualMappingManager, VisualStyleFactory visualStyleFactory,
			VisualMappingFunctionFactory vmfFactoryC, VisualMappingFunctionFactory vmfFactoryD,
			VisualMappingFunctionFactory vmfFactoryP, CyLayoutAlgorithmManager cyAlgorithmManager,
			CyApplicationManager cyApplicationManager, CyNetworkViewManager cyNetworkViewManager,
			CySwingApplication cySwingApplication, SynchronousTaskManager<?> synchronousTaskManager) {
		this.cyNetworkFactory = cyNetworkFactory;
		this.cyNetworkManager = cyNetworkManager;
		this.dialogTaskManager = dialogTaskManager;
		this.cyNetworkViewFactory = cyNetworkViewFactory;
		this.visualMappingManager = visualMappingManager;
		this.visualStyleFactory = visualStyleFactory;
		this.vmfFactoryC = vmfFactoryC;
		this.vmfFactoryD = vmfFactoryD;
		this.vmfFactoryP = vmfFactoryP;
		this.cyAlgorithmManager = cyAlgorithmManager;
		this.cyApplicationManager = cyApplicationManager;
		this.cyNetworkViewManager = cyNetworkViewManager;
		this.cySwingApplication = cySwingApplication;
		this.synchronousTaskManager = synchronousTaskManager;
	}

	public CyNetworkFactory getCyNetworkFactory() {
		return cyNetworkFactory;
	}

	public CyNetworkManager getCyNetworkManager() {
		return cyNetworkManager;
	}

	public CyNetworkViewFactory getCyNetworkViewFactory() {
		return cyNetworkViewFactory;
	}

	public VisualMappingManager getVisualMappingManager() {
		return visualMappingManager;
	}

	public VisualStyleFactory getVisualStyleFactory() {
		return visualStyleFactory;
	}

	/** The continuous mapping factory. */
	public VisualMappingFunctionFactory getVmfFactoryC() {
		return vmfFactoryC;
	}

	/** The discrete mapping factory. */
	public VisualMappingFunctionFactory getVmfFactoryD() {
		return vmfFactoryD;
	}

	/** The passthrough mapping factory. */
	public VisualMappingFunctionFactory getVmfFactoryP() {
		return vmfFactoryP;
	}

	public CyLayoutAlgorithmManager getCyAlgorithmManager() {
		return cyAlgorithmManager;
	}

	public CyApplicationManager getCyApplicationManager() {
		return cyApplicationManager;
	}

	public CyNetworkViewManager getCyNetworkViewManager() {
		return cyNetworkViewManager;
	}

	public CySwingApplication getCySwingApplication() {
		return cySwingApplication;
	}

	public SynchronousTaskManager<?> getSynchronousTaskManager() {
		return synchronousTaskManager;
	}
}
