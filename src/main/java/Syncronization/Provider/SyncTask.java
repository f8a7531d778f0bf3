/*
 * Abstract base for one sync run: the constructor stores the task, sync manager, synchronizer,
 * email index and settings in fields that subclasses in this package can read. The subclasses
 * implement every sync operation. The base class itself only reports the cancelled flag.
 */
package Syncronization.Provider;

import Syncronization.Settings.Settings;
import Syncronization.Synchronizer;
import Syncronization.SyncManager;

import Xml.Index.EmailsIndex;
import Xml.Index.IndexMessage;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.sql.SQLException;

/**
 * Base for one sync run; subclasses implement pushMessage, updateGoogleFolders, checkGoogleDocs and
 * readGoogleHistory, and read cancelled through isCancelled.
 */
public abstract class SyncTask
{
  /**
   * Inner class that is not static, so it can only be constructed through an enclosing SyncTask
   * instance.
   */
  public final class MissingFileException extends FileNotFoundException
  {
    public MissingFileException(String reason) {
      super(reason);
    }
  }

  protected EmailsIndex emailIndex;
  protected Settings settings;

  /**
   * Has package access and starts false, so only code in this package can set it.
   */
  boolean cancelled = false;

  Synchronizer synchronizer;

  final SyncManager syncManager;

  Synchronizer.Task task;

  /**
   * The name argument is accepted but not stored; subclasses get access only to the five other
   * values.
   */
  public SyncTask(Synchronizer.Task task, SyncManager syncManager, Synchronizer
     synchronizer, EmailsIndex index, Settings settings, String name)
  {
    this.task = task;
    this.syncManager = syncManager;
    this.synchronizer = synchronizer;
    emailIndex = index;
    this.settings = settings;
  }

  /**
   * Final, so every subclass reports the same flag that package code sets.
   */
  public final boolean isCancelled() {
    return cancelled;
  }

  public abstract void pushMessage(String path) throws Exception;

  public abstract String[] lookup(IndexMessage[] messages, String headerName)
     throws Exception;

  public abstract String[] listFolders()
     throws Exception;

  public abstract String getOrCreateFolder(Settings settings, String parent, String name)
     throws GeneralSecurityException,
      IOException;

  public abstract void updateGoogleFolders() throws Exception;

  public abstract void checkGoogleDocs()
     throws GeneralSecurityException,
      IOException,
      SQLException;

  public abstract void readGoogleHistory() throws Exception;
}
