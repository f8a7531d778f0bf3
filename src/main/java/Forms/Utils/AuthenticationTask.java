package Forms.Utils;

import Syncronization.Provider.SyncTask;

import Syncronization.Settings.Settings;

import Utils.TextUtils;

import java.io.IOException;
import java.text.ParseException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Base class for running an authentication task in a background thread,
 * started and stopped from a button.
 */
public abstract class
	AuthenticationTask
{
	private static Logger logger = Logger.getLogger("mainlogger");

	private JButton button;
	private String buttonLabel;
	private Future<Object> task;

	protected
	AuthenticationTask(JButton button)
	{
		this.button = button;
	}

	public final void
	toggleAuthentication()
	{
		try
		{
			// A second call while a task is running acts as "stop": cancels it, restores the
			// caption and clears the field so the next call starts anew. A task that has
			// already finished on its own is not running, so the call starts a new one.
			if (isRunning())
			{
				if (!task.isCancelled() && !task.isDone())
				{
					task.cancel(true);
				}
				if (button != null)
				{
					button.setText(buttonLabel);
				}
				task = null;
				return;
			}

			// The current caption is saved before showing "Stop" so both the stop path and the
			// worker's finally block can put it back.
			if (button != null)
			{
				buttonLabel = button.getText();
				button.setText("Stop");
			}
			
			Callable<Object> callable = new Callable<Object>()
			{
				@Override
				public Object
				call() throws Exception
				{
					// threadCounter is a static int bumped without synchronization; names only
					// need to tell threads apart in logs.
					Thread.currentThread().setName("Authentication_" + threadCounter++);

					try
					{
						// A null from loadSettings or authenticate ends the run quietly without
						// calling either callback.
						Settings settings = loadSettings();

						if (settings == null)
						{
							return null;
						}
						
						SyncTask authTask = authenticate(settings);

						if (authTask == null)
						{
							return null;
						}
						
						onAuthenticated(authTask);
						
						return null;
					}
					catch (Throwable ex)
					{
						logger.error(TextUtils.describeThrowable(ex), ex);

						onAuthenticationError(ex);

						return null;
					}
					finally
					{
						// Restore button caption, on the Swing event thread, before the task counts
						// as done.
						if (button != null)
						{
							SwingUtilities.invokeAndWait(() -> button.setText(buttonLabel));
						}
					}
				}
			};

			// The cached pool creates threads on demand and reuses idle ones; it is shared by all
			// instances.
			task = executor.submit(callable);
		}
		catch (Throwable ex)
		{
			logger.warn("Error in refreshListOfFolders.", ex);
		}
	}

	/**
	 * Called after the settings were loaded. Returns the authenticated task,
	 * or null to stop.
	 */
	protected abstract SyncTask
	authenticate(Settings settings) throws Exception;
	
	/**
	 * Loads the settings. Returns null to stop.
	 */
	public abstract Settings
	loadSettings() throws IOException, ParseException;

	protected abstract void
	onAuthenticated(SyncTask authTask);
	
	protected abstract void
	onAuthenticationError(Throwable exception);

	/**
	 * True while a started task has not finished or been cancelled.
	 */
	public final boolean
	isRunning()
	{
		return task != null && !task.isDone();
	}

	public final void
	cancel()
	{
		// Unlike toggleAuthentication, this keeps the task reference; the cancelled task is no
		// longer running, so the next toggle starts a new one.
		if (task != null && !task.isDone() && !task.isCancelled())
		{
			task.cancel(true);
		}

		if (button != null)
		{
			button.setText(buttonLabel);
		}
	}

	private static int threadCounter;
	private static ExecutorService executor = Executors.newCachedThreadPool();
}
