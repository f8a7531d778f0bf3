/*
 * Groups the calendar sync options into one SyncProperties object that is loaded from and saved to
 * the "_cal" settings file. Each public setting object is bound at construction to that property
 * set by a section prefix and a key, and reads and writes its value there. A few options take
 * their default from the parent Settings through a callable, which is evaluated only when that
 * default is needed. copy builds a detached instance whose settings work on a copied property set.
 */
package Syncronization.Settings;

import Forms.Utils.SettingTypes.BooleanSetting;
import Forms.Utils.SettingTypes.IntSetting;
import Forms.Utils.SettingTypes.ListSetting;
import Forms.Utils.SettingTypes.PropCalLotusDbType;
import Forms.Utils.SettingTypes.PropGoogleActionWhenCalRemoved;
import Forms.Utils.SettingTypes.StringListSetting;
import Forms.Utils.SettingTypes.StringSetting;

import Utils.SyncProperties;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.Callable;

public final class SyncSettings
{
  private Settings settings;
  /**
   * Must stay above every setting field, because field initializers run in declaration order and
   * each setting is handed this object when it is built.
   */
  private SyncProperties props = new SyncProperties();

  /**
   * The body runs after all field initializers, so settings is still null while the setting
   * objects are constructed; the callable defaults read it only when they are invoked later.
   */
  SyncSettings(Settings parent, boolean load) throws IOException
  {
    settings = parent;
    if (load)
    {
      // A missing file is not an error: the properties stay empty and every setting falls back to
      // its default.
      File f = new File(Settings.getSettingsPath("_cal"));
      if (f.exists())
      {
          try (InputStreamReader reader = new InputStreamReader(new FileInputStream(f)))
          {
              props.load(reader);
          }
      }
    }
  }

  /**
   * Passes load = false so the file is not read again. The new instance's setting objects are
   * bound to its own property set, so changes to the copy do not touch this instance.
   */
  public final SyncSettings copy() throws IOException
  {
    SyncSettings copy = new SyncSettings(this.settings, false);
    copy.props.copyFrom(this.props);
    return copy;
  }

  /**
   * Writes the whole property set to the same "_cal" path the constructor reads from.
   */
  public final void save() throws IOException
  {
    Settings.writeProperties(Settings.getSettingsPath("_cal"), props);
  }

  public BooleanSetting calendarEnabled = new BooleanSetting("Calendar.", props, "SyncEnabled", Boolean.TRUE, "CalendarEnabled");

  private StringSetting syncMode = new StringSetting("Calendar.", props, "SyncMode", Settings.SyncMode.OneWayLotusToGoogle.toString(), "SyncMode");

  /**
   * valueOf throws IllegalArgumentException if the stored text is not exactly the name of a
   * SyncMode constant; setSyncMode stores toString(), which is the name a later valueOf expects.
   */
  public final Settings.SyncMode getSyncMode()
  {
    return Settings.SyncMode.valueOf(syncMode.getValue());
  }

  public final void setSyncMode(Settings.SyncMode mode)
  {
    syncMode.setValue(mode.toString());
  }

  public BooleanSetting oneWayRestore = new BooleanSetting("Calendar.", props, "OneWayRestore", Boolean.FALSE, "OneWayRestore");
  public BooleanSetting syncRemoved = new BooleanSetting("Calendar.", props, "SyncRemoved", Boolean.FALSE, "CalendarSyncRemovedEvents");
  /**
   * Both limits accept values from 0 to Integer.MAX_VALUE, with 0 as the default.
   */
  public IntSetting dateLimitedFrom = new IntSetting("Calendar.", props, "DateLimitedFrom", 0, Integer.MAX_VALUE, "DateLimitedFrom");
  public IntSetting dateLimitedTo = new IntSetting("Calendar.", props, "DateLimitedTo", 0, Integer.MAX_VALUE, "DateLimitedTo");
  public PropCalLotusDbType lotusDbType = new PropCalLotusDbType("Lotus.", props, "LotusDbType", PropCalLotusDbType.DbType.Mail, null);
  /**
   * The default follows the parent Settings whenever no value is stored under
   * "Lotus.IsLotusLocalDb", so changes to the parent show through until a value is written here.
   */
  public BooleanSetting isLotusLocalDb = new BooleanSetting("Lotus.", props, "IsLotusLocalDb", new Callable()
  {
      @Override
      public final Object call() throws Exception
      {
          return settings.isLotusLocalDb();
      }
  }, "IsLocalDb");

  public StringSetting lotusServer = new StringSetting("Lotus.", props, "LotusServer", new Callable()
  {
      @Override
      public final Object call() throws Exception
      {
          return settings.getLotusServer();
      }
  }, "LotusServer");

  public StringSetting lotusDatabase = new StringSetting("Lotus.", props, "LotusDatabase", new Callable()
  {
      @Override
      public final Object call() throws Exception
      {
          return settings.getLotusFilePath();
      }
  }, "LotusDatabase");

  public BooleanSetting storeGcalInCategs = new BooleanSetting("Lotus.", props, "StoreGcalInCategs", Boolean.TRUE, "StoreGcalInCategs");
  public BooleanSetting lotusExcludeSubscriptions = new BooleanSetting("Lotus.", props, "LotusExcludeSubscriptions", Boolean.FALSE, "LotusExcludeSubscriptions");
  public ListSetting googleCalendarsAll = new ListSetting("Google.", props, "GoogleCalendarsAll", "GoogleCalendarsAll");
  public StringListSetting googleCalendarsChecked = new StringListSetting("Google.", props, "GoogleCalendarsChecked", "GoogleCalendarsChecked");
  public StringListSetting googleCalendarsReadOnly = new StringListSetting("Google.", props, "GoogleCalendarsReadOnly", "GoogleCalendarsReadOnly");
  public StringSetting googleDefCalendar = new StringSetting("Google.", props, "GoogleDefCalendar", "", "GoogleDefCalendar");

  // the instance is created on the property set but not kept
  {
    new PropGoogleActionWhenCalRemoved("Google.", props, "ActionWhenGoogleCalRemoved", PropGoogleActionWhenCalRemoved.ActionType.KeepInLotus, "ActionWhenGoogleCalRemoved");
  }

  public StringSetting actionMoveToCalendar = new StringSetting("Google.", props, "ActionMoveToCalendar", "", "ActionMoveToCalendar");

  // The names the calendar panel reads these settings under.
  public final BooleanSetting enabledFlag = calendarEnabled, firstFlag = oneWayRestore, secondFlag = syncRemoved,
      localWorkstation = isLotusLocalDb, extraOption = storeGcalInCategs, additionalOption = lotusExcludeSubscriptions;
  /**
   * These aliases are the same objects as the originals, so a value set under either name is
   * stored under the one shared property key.
   */
  public final IntSetting from = dateLimitedFrom, folder = dateLimitedTo;
  public final PropCalLotusDbType dbType = lotusDbType;
  public final StringSetting server = lotusServer, databasePath = lotusDatabase, selectedFolderKey = googleDefCalendar,
      selectedModeKey = actionMoveToCalendar;
  public final ListSetting folderMap = googleCalendarsAll;
  public final StringListSetting folderEnabled = googleCalendarsChecked, folderHidden = googleCalendarsReadOnly;
}
