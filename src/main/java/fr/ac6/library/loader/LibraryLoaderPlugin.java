package fr.ac6.library.loader;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LibraryLoaderPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "fr.ac6.library.loader";

	private static LibraryLoaderPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start has succeeded, so getDefault() is null until the bundle has
		// started.
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so callers get null rather than a plug-in that is stopping.
		plugin = null;
		super.stop(context);
	}

	public static LibraryLoaderPlugin getDefault() {
		return plugin;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	/**
	 * This method logs an error status to the plug-in's log.
	 * 
	 * @param e
	 *            the exception to log
	 * @param title
	 *            what was being done
	 * @param message
	 *            what went wrong
	 */
	public static void logException(Throwable e, String title, String message) {
		// Throws NullPointerException when the bundle is not started, because getDefault() is null
		// then.
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, title + ": " + message, e));
	}
}
