/*
 * Drives the app as a scripted user inside one Robolectric test. The Host runner returns at once
 * unless start.args is set and the manifest's application and launcher classes load; otherwise it
 * starts the event server when present and runs start(). start() sets up the device, opens the
 * launcher activity, and after each action calls settle() and then show(). The host keeps its own
 * back stack of Screens, and all of this state is shared. In each settle() round, follow() opens
 * activities the top screen started, closes finished ones and delivers results, runServices() runs
 * started services, and the loopers and paused AsyncTasks are run. tap, type and back act on the
 * views of the top dialog, or of the top activity when no dialog shows.
 */
package com.allerio.android.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManagerImpl;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;
import com.allerio.android.testing.PlayServices;
import com.allerio.android.testing.SystemSearch;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The start command (start.sh): runs the app under Robolectric the way the host does, from the
 * manifest's launcher, and acts as a user on the current screen. Runs only when -Dstart.args is set;
 * its actions are separated by '|': tap:TEXT, tap:@id, type:TEXT, back. -Dpick.image names the
 * picture that the device's gallery or camera hands back.
 */
@RunWith(StartApp.Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.ManagedDialogs.class, StartApp.ToastWindows.class, StartApp.Pictures.class, SystemSearch.class})
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

  /** Activity.removeDialog dismisses the dialog, as the framework does (Robolectric's only forgets it). */
  @Implements(Activity.class)
  public static class ManagedDialogs extends ShadowActivity {
    @Implementation
    @Override
    protected void removeDialog(int id) {
      // The dialog is looked up before super.removeDialog forgets the id; with no dialog under
      // that id, only super runs.
      Dialog d = getDialogById(id);
      if (d != null) d.dismiss();
      super.removeDialog(id);
    }
  }

  /** A toast window that the app adds itself (SuperToast) is read as it shows, for the screen's print. */
  @Implements(value = WindowManagerImpl.class, isInAndroidSdk = false)
  public static class ToastWindows extends ShadowWindowManagerImpl {
    /**
     * Shared across the run: addView appends to it, and show() prints it and then empties it.
     */
    static final List<String> shown = new ArrayList<>();

    @Implementation
    @Override
    public void addView(View view, ViewGroup.LayoutParams params) {
      // Only TYPE_TOAST windows are recorded; texts() joins their non-empty TextViews with " / ".
      // The view is still added through super in every case.
      if (params instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams) params).type == WindowManager.LayoutParams.TYPE_TOAST) {
        StringBuilder text = new StringBuilder();
        texts(view, text);
        shown.add(text.toString());
      }
      super.addView(view, params);
    }
  }

  /** MediaStore.Images.Media.getBitmap decodes what the Uri names, as the device does (Robolectric's is a blank bitmap). */
  @Implements(MediaStore.Images.Media.class)
  public static class Pictures {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) throws IOException {
      // The stream is closed after decoding; BitmapFactory returns null when the data cannot be
      // decoded.
      try (InputStream in = cr.openInputStream(url)) {
        return BitmapFactory.decodeStream(in);
      }
    }
  }

  /**
   * The device's media provider: the framework has it scan the file:// Uri that an app of an old
   * target hands out (a camera's output) into a content Uri, which opens that file.
   */
  public static class Media extends ContentProvider {
    /**
     * A file's index in this list is the id of its content Uri. Files are never removed, so every
     * Uri handed out stays valid for the run.
     */
    private final List<File> files = new ArrayList<>();

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
      // The method name is ignored: any call registers arg as a file path. The first call returns
      // EXTERNAL_CONTENT_URI with id 0, the second with id 1.
      files.add(new File(arg));
      Bundle b = new Bundle();
      b.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size() - 1));
      return b;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
      // The id is parsed back to the list index, so an unknown id throws
      // IndexOutOfBoundsException; the mode string is converted by parseMode.
      return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * The other provider operations return nothing: no rows, no type, no inserted Uri, zero rows
     * changed.
     */
    @Override public boolean onCreate() { return true; }
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
  }

  /** Before Robolectric: checks that the manifest's classes are built and starts the event server. */
  public static class Host extends RobolectricTestRunner {
    public Host(Class<?> test) throws InitializationError {
      super(test);
    }

    @Override
    public void run(RunNotifier notifier) {
      // Without start.args it returns before running or reporting anything, so an ordinary test
      // run leaves this class out.
      if (System.getProperty("start.args") == null) return;
      String[] m = manifest();
      String[] what = {"application", "launcher"};
      boolean built = true;
      // Index 0 is the application class and index 1 the launcher; a null application name is not
      // checked. Loading with initialize false only checks that the class exists, without running
      // its static initialisers.
      for (int i = 0; i < 2; i++) {
        try {
          if (m[i] != null) Class.forName(m[i], false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
          System.out.println(what[i] + " " + m[i] + " is not in the build yet");
          built = false;
        }
      }
      // Every missing class is printed before the run stops, not only the first.
      if (!built) return;
      try {
        // The server is reached by name, so the runner builds without it; any other reflection
        // failure, such as a missing start method, aborts the run.
        Class.forName("com.allerio.stubserver.EventServer").getMethod("start").invoke(null);
      } catch (ClassNotFoundException e) {
        // no event-server replacement in the build: the app runs without it
      } catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
      super.run(notifier);
    }
  }

  /** The application and launcher activity class names of the manifest that the build hands Robolectric. */
  static String[] manifest() {
    // The properties file on the test classpath names the merged manifest under
    // android_merged_manifest. A missing file or property, or an unreadable manifest, ends in the
    // RuntimeException below.
    try (InputStream in = StartApp.class.getClassLoader()
        .getResourceAsStream("com/android/tools/test_config.properties")) {
      Properties p = new Properties();
      p.load(in);
      Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
          .parse(new File(p.getProperty("android_merged_manifest"))).getDocumentElement();
      // The package attribute is used to expand names that start with a dot.
      String pkg = root.getAttribute("package");
      String[] m = new String[2];
      NodeList app = root.getElementsByTagName("application");
      // m[0] stays null when the manifest has no application element or that element has no
      // android:name.
      if (app.getLength() > 0 && !((Element) app.item(0)).getAttribute("android:name").isEmpty()) {
        m[0] = full(pkg, ((Element) app.item(0)).getAttribute("android:name"));
      }
      NodeList acts = root.getElementsByTagName("activity");
      // The first activity with both MAIN and LAUNCHER wins and is returned at once; activities
      // after it are not looked at.
      for (int i = 0; i < acts.getLength(); i++) {
        Element a = (Element) acts.item(i);
        if (has(a, "action", "android.intent.action.MAIN")
            && has(a, "category", "android.intent.category.LAUNCHER")) {
          m[1] = full(pkg, a.getAttribute("android:name"));
          return m;
        }
      }
      // Caught by the handler below and rethrown wrapped in a RuntimeException.
      throw new IllegalStateException("the manifest names no launcher activity");
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  // getElementsByTagName searches all descendants, so an action or category in any of the
  // activity's intent filters counts.
  private static boolean has(Element e, String tag, String name) {
    NodeList l = e.getElementsByTagName(tag);
    for (int i = 0; i < l.getLength(); i++) {
      if (name.equals(((Element) l.item(i)).getAttribute("android:name"))) return true;
    }
    return false;
  }

  // With package "com.a", ".ui.Main" becomes "com.a.ui.Main"; names without a leading dot are
  // returned unchanged.
  private static String full(String pkg, String name) {
    return name.startsWith(".") ? pkg + name : name;
  }

  /** An activity on the back stack. */
  private static class Screen {
    /**
     * requestCode is -1 for a screen started without a result; stopped is set when the host stops
     * the screen and cleared by resume().
     */
    ActivityController<? extends Activity> controller;
    Activity activity;
    int requestCode;
    boolean stopped;
  }

  private Application app;
  private final ShadowLooper main = shadowOf(Looper.getMainLooper());
  // AsyncTasks go to this executor and run only when settle() calls runAll.
  private final PausedExecutorService background = new PausedExecutorService();
  // The last element is the top screen.
  private final List<Screen> stack = new ArrayList<>();
  // Services that are not IntentServices, keyed by class name; each is created once and never
  // destroyed, so later starts reach the same instance.
  private final Map<String, ServiceController<?>> services = new HashMap<>();
  // The threads alive before the app starts; busy() ignores them.
  private Set<Thread> ownThreads;
  // The screen that show() printed last; open() prints the top screen first if it has not been
  // printed since it came up.
  private Screen printed;
  // shots numbers the screenshots, toasts counts the Robolectric toasts already printed, and
  // startId grows with each onStartCommand.
  private int shots, toasts, startId;
  // Set when the stack empties or an activity class is missing; actions after that are only
  // printed as not done.
  private boolean ended;

  @Test
  public void start() throws Exception {
    // a phone: cameras from boot, before the app starts (its QR tiles need one), and a camera app;
    // the device's features are one list that every package manager reads
    for (String f : new String[] {PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_ANY, PackageManager.FEATURE_CAMERA_AUTOFOCUS}) {
      new ShadowPackageManager().setSystemFeature(f, true);
    }
    app = RuntimeEnvironment.getApplication();
    ResolveInfo camera = new ResolveInfo();
    camera.activityInfo = new ActivityInfo();
    camera.activityInfo.packageName = "com.android.camera";
    camera.activityInfo.name = "com.android.camera.Camera";
    // A camera app that resolves ACTION_IMAGE_CAPTURE; open() answers such an intent itself when
    // pick.image is set.
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    // From here on, no AsyncTask runs until settle() drains the executor.
    ShadowPausedAsyncTask.overrideExecutor(background);
    // a device: Google Play services installed, free space on the data partition
    PlayServices.install();
    // The data directory reports 100000 blocks in total, 100000 free and 100000 available.
    ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    // the device's configuration, e.g. +mcc001 for a test network's SIM, where proofer builds show
    String device = System.getProperty("start.device", "");
    // The empty default leaves the qualifiers as they are.
    if (!device.isEmpty()) RuntimeEnvironment.setQualifiers(device);
    // Taken before the app starts, so only threads started afterwards count as the app's work.
    ownThreads = new HashSet<>(Thread.getAllStackTraces().keySet());
    File dir = new File("target/screens");
    dir.mkdirs();
    // Screenshots from an earlier run are deleted so the numbering starts fresh.
    for (File f : dir.listFiles()) f.delete();

    // Request code -1: nothing waits for a result from the launcher activity.
    open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName(app, manifest()[1]), -1);
    settle();
    show();
    // The property is split on a literal '|', so "tap:Agenda|back" gives two actions; blank pieces
    // are skipped.
    for (String arg : System.getProperty("start.args").split("\\|")) {
      if (arg.trim().isEmpty()) continue;
      if (ended) {
        System.out.println("not done: " + arg);
        continue;
      }
      System.out.println("> " + arg);
      try {
        act(arg.trim());
        settle();
      } catch (RuntimeException | Error e) {
        System.out.println("the app crashed (below)");
        throw e;
      }
      show();
    }
  }

  // ---- the host: activities, services, loopers ----

  private Screen top() {
    // Null for an empty stack; act(), roots() and dialog() assume a screen is present.
    return stack.isEmpty() ? null : stack.get(stack.size() - 1);
  }

  private void open(Intent intent, int requestCode) {
    ComponentName c = intent.getComponent();
    // An implicit intent is resolved through the package manager; when nothing resolves, c stays
    // null and the intent counts as outside the app, unless the permission or picture case below
    // applies.
    if (c == null) {
      ResolveInfo r = app.getPackageManager().resolveActivity(intent, 0);
      if (r != null) c = new ComponentName(r.activityInfo.packageName, r.activityInfo.name);
    }
    // Every requested permission is granted, and the result goes to the top screen without pushing
    // a screen. The results array is all zeros, which is PERMISSION_GRANTED.
    if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction()) && top() != null) {
      // the user grants what the app asks for
      String[] names = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
      System.out.println("  (permissions granted: " + String.join(", ", names) + ")");
      shadowOf(app).grantPermissions(names);
      shadowOf(top().activity).receiveResult(intent, Activity.RESULT_OK, new Intent()
          .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names).putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
      return;
    }
    // A chooser is unwrapped, so a pick or capture inside a chooser is answered too.
    Intent asked = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    String picture = System.getProperty("pick.image");
    if (picture != null && top() != null && asked != null && (Intent.ACTION_PICK.equals(asked.getAction())
        || Intent.ACTION_GET_CONTENT.equals(asked.getAction()) || MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction()))) {
      // the device's gallery or camera hands back the picture that the user names
      Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
      Intent answer = new Intent();
      try {
        // A content Uri for EXTRA_OUTPUT (such as one from the Media provider) is written through
        // the resolver. Any other output Uri is taken as a file path, whose folders are created
        // and whose file is replaced. With no output, the result carries the picture's file Uri as
        // data.
        if (out != null && ContentResolver.SCHEME_CONTENT.equals(out.getScheme())) {
          try (OutputStream o = app.getContentResolver().openOutputStream(out)) {
            Files.copy(new File(picture).toPath(), o);
          }
        } else if (out != null) {
          new File(out.getPath()).getParentFile().mkdirs();
          Files.copy(new File(picture).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } else {
          answer.setData(Uri.fromFile(new File(picture).getAbsoluteFile()));
        }
      } catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      System.out.println("  (" + asked.getAction() + " answered with " + picture + ")");
      shadowOf(top().activity).receiveResult(intent, Activity.RESULT_OK, answer);
      return;
    }
    // Intents for other packages are printed and dropped; nothing is pushed, so the app stays on
    // its screen.
    if (c == null || !c.getPackageName().equals(app.getPackageName())) {
      System.out.println("  (outside the app: " + intent + ")");
      return;
    }
    Class<? extends Activity> cls;
    try {
      cls = Class.forName(c.getClassName()).asSubclass(Activity.class);
    } catch (ClassNotFoundException e) {
      System.out.println(c.getClassName() + " is not in the build yet");
      ended = true;
      return;
    }
    // The screen being left is printed first if it has not been, so every visited screen gets a
    // screenshot.
    if (top() != null && top() != printed) show();
    int flags = intent.getFlags();
    // CLEAR_TASK takes effect only together with NEW_TASK, and then it closes every screen.
    if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
      while (!stack.isEmpty()) close(top());
    } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
      // Searches from the top for the nearest screen of the same class and closes all screens
      // above it. Without SINGLE_TOP that screen is closed too; with it, the branch below hands it
      // the intent. If no screen matches, nothing is closed.
      for (int i = stack.size() - 1; i >= 0; i--) {
        if (stack.get(i).activity.getClass() != cls) continue;
        while (stack.size() > i + 1) close(top());
        if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0) close(top());
        break;
      }
    }
    Screen prev = top();
    // A single-top start of the top screen's class delivers the intent through newIntent instead
    // of building a new instance, restarting that screen first if it was stopped.
    if (prev != null && prev.activity.getClass() == cls && (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
      if (prev.stopped) resume(prev);
      prev.controller.newIntent(intent);
      return;
    }
    // The lifecycle order is: pause the previous screen, set up the new one, then stop the
    // previous one. The new screen is already on the stack while its setup runs.
    if (prev != null && !prev.stopped) prev.controller.pause();
    Screen s = new Screen();
    s.requestCode = requestCode;
    s.controller = Robolectric.buildActivity(cls, intent);
    s.activity = s.controller.get();
    stack.add(s);
    s.controller.setup();
    if (prev != null && !prev.stopped) {
      prev.controller.stop();
      prev.stopped = true;
      // a noHistory activity (the splash) is finished once left
      if ((prev.activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0
          || (info(prev.activity.getComponentName()).flags & ActivityInfo.FLAG_NO_HISTORY) != 0) prev.activity.finish();
    }
  }

  // A component the package manager does not know becomes an IllegalStateException.
  private ActivityInfo info(ComponentName c) {
    try {
      return app.getPackageManager().getActivityInfo(c, 0);
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalStateException(e);
    }
  }

  private void close(Screen s) {
    // A screen already stopped is only destroyed; removal from the stack is by identity, since
    // Screen does not override equals.
    if (!s.stopped) s.controller.pause().stop();
    s.controller.destroy();
    stack.remove(s);
  }

  private void resume(Screen s) {
    s.controller.restart().resume();
    s.stopped = false;
  }

  /** Follows the activities that were started, closes the finished ones and hands back results. */
  private boolean follow() {
    boolean moved = false;
    ShadowActivity.IntentForResult next;
    // Intents are read from whatever screen is on top at the moment, so an activity opened inside
    // this loop has its own starts followed next. Stops once ended is set.
    while (!ended && top() != null
        && (next = shadowOf(top().activity).getNextStartedActivityForResult()) != null) {
      open(next.intent, next.requestCode);
      moved = true;
    }
    // Finished screens are closed from the top down. A screen started with a request code of zero
    // or more hands its result to the screen just below it. Example: the screen at index 2,
    // finished with code 7, gives index 1 onActivityResult(7, its result code, its data).
    for (int i = stack.size() - 1; i >= 0; i--) {
      Screen s = stack.get(i);
      if (!s.activity.isFinishing()) continue;
      close(s);
      if (i > 0 && s.requestCode >= 0) {
        ShadowActivity done = shadowOf(s.activity);
        shadowOf(stack.get(i - 1).activity)
            .callOnActivityResult(s.requestCode, done.getResultCode(), done.getResultIntent());
      }
      moved = true;
    }
    // A screen uncovered by closing the ones above it is restarted and resumed.
    if (top() != null && top().stopped) resume(top());
    if (stack.isEmpty() && !ended) {
      System.out.println("the app has closed");
      ended = true;
    }
    return moved;
  }

  /** Runs the services that were started: an IntentService handles its intent, others get onStartCommand. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private boolean runServices() {
    boolean moved = false;
    Intent intent;
    // Each started service is taken off the queue once; implicit intents are resolved through
    // resolveService.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      moved = true;
      ComponentName c = intent.getComponent();
      if (c == null) {
        ResolveInfo r = app.getPackageManager().resolveService(intent, 0);
        if (r != null) c = new ComponentName(r.serviceInfo.packageName, r.serviceInfo.name);
      }
      if (c == null || !c.getPackageName().equals(app.getPackageName())) {
        System.out.println("  (service outside the app: " + intent + ")");
        continue;
      }
      Class<? extends Service> cls;
      try {
        cls = Class.forName(c.getClassName()).asSubclass(Service.class);
      } catch (ClassNotFoundException e) {
        System.out.println("  service " + c.getClassName() + " is not in the build yet");
        continue;
      }
      System.out.println("  service " + cls.getSimpleName()
          + (intent.getAction() != null ? " " + intent.getAction() : ""));
      // An IntentService is built fresh for each intent, handles it and is destroyed. Other
      // services are kept in the services map and get onStartCommand with flags 0 and the next
      // start id.
      if (IntentService.class.isAssignableFrom(cls)) {
        Robolectric.buildIntentService((Class) cls, intent).create().handleIntent().destroy();
      } else {
        ServiceController<?> sc = services.get(cls.getName());
        if (sc == null) services.put(cls.getName(), sc = Robolectric.buildService(cls, intent).create());
        sc.withIntent(intent).startCommand(0, ++startId);
      }
    }
    return moved;
  }

  /** Runs the main looper, AsyncTasks and started components until the app rests (some seconds of its time). */
  private void settle() throws InterruptedException {
    // quiet counts consecutive rounds with nothing to do. The loop ends after 10 of them, after
    // 1000 rounds that moved something, or once ended is set. waits is never reset, so busy waits
    // total at most 1200 × 50 ms, one minute, per call.
    int quiet = 0, waits = 0, rounds = 0;
    while (!ended && quiet < 10 && rounds < 1000) {
      // Each round runs the background tasks, then the main looper, then the started services,
      // then the activity stack.
      boolean moved = background.runAll() > 0;
      if (!main.isIdle()) {
        main.idle();
        moved = true;
      }
      moved |= runServices();
      moved |= follow();
      if (moved) {
        quiet = 0;
        rounds++;
      } else if (busy() && waits++ < 1200) {
        Thread.sleep(50);
      } else {
        quiet++;
        // the user waits a moment: the app's timers and threads (a key delay, a loader) run meanwhile
        Thread.sleep(50);
        // Each quiet round advances the looper's clock by 500 ms, so ten quiet rounds give the app
        // about 5 seconds of its time.
        main.idleFor(Duration.ofMillis(500));
        // views move on when drawn (a pager turning to a tab): draw as the screen does
        View decor = top() == null ? null : top().activity.getWindow().getDecorView();
        // Drawn only once the top window has been laid out with a non-zero width.
        if (decor != null && decor.getWidth() > 0) decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
      }
    }
  }

  /** Whether a thread the app started is running (e.g. waiting on the network); native ones aside. */
  private boolean busy() {
    // A thread counts only if it started after the snapshot, is not this thread, is RUNNABLE and
    // has stack frames; blocked or waiting threads do not make the app busy.
    for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
      if (!ownThreads.contains(t.getKey()) && t.getKey() != Thread.currentThread()
          && t.getKey().getState() == Thread.State.RUNNABLE && t.getValue().length > 0) {
        return true;
      }
    }
    return false;
  }

  // ---- the user ----

  private void act(String arg) {
    Activity a = top().activity;
    if (arg.equals("back")) {
      // the key goes through the window's own handling (onKeyDown, onBackPressed), as on a device
      Dialog d = dialog();
      // Both the down and the up event go to the dialog when one shows, and otherwise to the
      // activity.
      for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
        if (d != null) d.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        else a.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
      }
    } else if (arg.startsWith("tap:")) {
      // "tap:" is four characters and is followed by a trim. "type:" is five and is not trimmed,
      // so "type: hello" types " hello".
      tap(arg.substring(4).trim());
    } else if (arg.startsWith("type:")) {
      type(arg.substring(5));
    } else {
      System.out.println("  unknown action (tap:TEXT, tap:@id, type:TEXT, back)");
    }
  }

  private void tap(String text) {
    Menu popup = popup();
    // The showing popup's items are matched first by title, ignoring case; the popup is dismissed
    // before the item's action runs.
    for (int i = 0; popup != null && i < popup.size(); i++) {
      if (popup.getItem(i).isVisible() && String.valueOf(popup.getItem(i).getTitle()).equalsIgnoreCase(text)) {
        ShadowPopupMenu.getLatestPopupMenu().dismiss();
        popup.performIdentifierAction(popup.getItem(i).getItemId(), 0);
        return;
      }
    }
    List<View> shown = new ArrayList<>(), all = new ArrayList<>();
    // roots().get(0) is the top dialog when one shows, so then only the dialog's views are
    // searched.
    collect(roots().get(0), shown);
    collect(roots().get(0), all, false);
    // a field is found by its hint, after any other view that reads the same
    shown.sort(Comparator.comparing(v -> v instanceof EditText));
    all.sort(Comparator.comparing(v -> v instanceof EditText));
    View hit = null;
    // Passes 0 to 2 search the views on screen, and passes 3 to 5 search all shown views,
    // including those scrolled away. Within each group, the match is exact, then case-insensitive,
    // then by substring. For example, "agenda" misses "Agenda" in pass 0 and hits it in pass 1.
    for (int pass = 0; pass < 6 && hit == null; pass++) {
      for (View v : pass < 3 ? shown : all) {
        // by what it reads, its content description or, as @name, its resource id
        CharSequence desc = v.getContentDescription();
        // With a leading @ the text is compared with id(v), such as "@btn_title_share"; the
        // content description is compared in every case.
        if (matches(text.startsWith("@") ? id(v) : label(v), text, pass) || matches(desc == null ? null : desc.toString(), text, pass)) {
          hit = v;
          break;
        }
      }
    }
    if (hit != null) {
      // scrolled out of sight: scroll it into view first, as the user would
      if (!shown.contains(hit)) hit.requestRectangleOnScreen(new Rect(0, 0, hit.getWidth(), hit.getHeight()), true);
      // A field only takes focus, so a following type: action fills it.
      if (hit instanceof EditText) {
        hit.requestFocus();
        return;
      }
      // Walks up from the hit: a view whose parent is an AdapterView is clicked as that item at
      // its position. Otherwise the nearest clickable view is clicked if enabled. When no view up
      // the chain is clickable, the hit itself gets performClick.
      for (View v = hit; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
        if (v.getParent() instanceof AdapterView) {
          AdapterView<?> list = (AdapterView<?>) v.getParent();
          int pos = list.getPositionForView(v);
          list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
          return;
        }
        if (v.isClickable()) {
          if (v.isEnabled()) v.performClick();
          else System.out.println("  \"" + text + "\" is not enabled");
          return;
        }
      }
      hit.performClick();
      return;
    }
    // As a last resort, rows of lists that are out of view are built with getView and matched by
    // substring. The list is scrolled to the first match, its looper advanced 100 ms, and the tap
    // retried.
    for (View v : shown) {
      // a list row out of sight: scroll the list to it, as the user would
      AbsListView list = v instanceof AbsListView ? (AbsListView) v : null;
      for (int p = 0; list != null && list.getAdapter() != null && p < list.getAdapter().getCount(); p++) {
        if ((p < list.getFirstVisiblePosition() || p > list.getLastVisiblePosition()) && reads(list.getAdapter().getView(p, null, list), text)) {
          list.setSelection(p);
          main.idleFor(Duration.ofMillis(100));
          tap(text);
          return;
        }
      }
    }
    Activity a = top().activity;
    // The options menu is searched only when no dialog shows; it is built afresh and the item is
    // selected through onMenuItemSelected.
    Menu menu = dialog() == null ? menu(a) : null;
    for (int i = 0; menu != null && i < menu.size(); i++) {
      MenuItem item = menu.getItem(i);
      if (item.isVisible() && item.getTitle() != null && item.getTitle().toString().equalsIgnoreCase(text)) {
        a.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        return;
      }
    }
    System.out.println("  nothing shown reads \"" + text + "\"");
  }

  // pass % 3 chooses the comparison: 0 exact, 1 ignoring case, 2 case-insensitive substring. A
  // null text never matches.
  private static boolean matches(String t, String text, int pass) {
    return t != null && (pass % 3 == 0 ? t.equals(text) : pass % 3 == 1 ? t.equalsIgnoreCase(text)
        : t.toLowerCase().contains(text.toLowerCase()));
  }

  /** A view's resource id name as @name; a view made in code without one goes by its class, e.g. @ImageView. */
  private static String id(View v) {
    // A view with an id that is not a resource makes getResourceEntryName throw; that gives null,
    // which matches nothing.
    try {
      return "@" + (v.getId() == View.NO_ID ? v.getClass().getSimpleName() : v.getResources().getResourceEntryName(v.getId()));
    } catch (RuntimeException e) {
      return null;
    }
  }

  // A SearchView inside the system's SearchDialog takes the query and submits it. Otherwise the
  // text goes to the focused field or, failing that, to the first empty one. With an empty field A
  // ahead of a focused field B, B gets the text. setText replaces what the field held.
  private void type(String text) {
    List<View> shown = new ArrayList<>();
    collect(roots().get(0), shown);
    Dialog d = dialog();
    for (View v : shown) {
      // the system's search dialog submits the query to the searchable activity
      if (v instanceof SearchView && d != null && d.getClass().getName().equals("android.app.SearchDialog")) {
        ((SearchView) v).setQuery(text, true);
        return;
      }
    }
    EditText field = null;
    for (View v : shown) {
      if (v instanceof EditText && (v.isFocused() || field == null && ((EditText) v).length() == 0)) {
        field = (EditText) v;
        if (v.isFocused()) break;
      }
    }
    if (field == null) System.out.println("  no field to type into");
    else field.setText(text);
  }

  // ---- what is on the screen ----

  private Dialog dialog() {
    // The newest shown dialog comes first; a dialog owned by another activity is skipped, and one
    // without an owner counts.
    List<Dialog> all = ShadowDialog.getShownDialogs();
    for (int i = all.size() - 1; i >= 0; i--) {
      Activity owner = all.get(i).getOwnerActivity();
      if (all.get(i).isShowing() && (owner == null || owner == top().activity)) return all.get(i);
    }
    return null;
  }

  /** The window views of the screen, the top dialog first. */
  private List<View> roots() {
    // The top activity's decor view is always last; show() relies on this for the screenshot.
    List<View> roots = new ArrayList<>();
    Dialog d = dialog();
    if (d != null) roots.add(d.getWindow().getDecorView());
    roots.add(top().activity.getWindow().getDecorView());
    return roots;
  }

  private static void collect(View v, List<View> out) {
    collect(v, out, true);
  }

  /** The shown views of a tree; with onScreen false also those scrolled out of sight. */
  private static void collect(View v, List<View> out, boolean onScreen) {
    // A view that is not shown prunes its whole subtree; with onScreen, a view without a visible
    // rectangle does too.
    if (!v.isShown() || onScreen && !v.getGlobalVisibleRect(new Rect())) return;
    out.add(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out, onScreen);
    }
  }

  // True when the view or any descendant has a label containing the text, ignoring case.
  private static boolean reads(View v, String text) {
    String t = label(v);
    if (t != null && t.toLowerCase().contains(text.toLowerCase())) return true;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      if (reads(((ViewGroup) v).getChildAt(i), text)) return true;
    }
    return false;
  }

  private static void texts(View v, StringBuilder out) {
    // The texts of non-empty TextViews are joined with " / " in tree order.
    if (v instanceof TextView && ((TextView) v).length() > 0) out.append(out.length() > 0 ? " / " : "").append(((TextView) v).getText());
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
  }

  private static String label(View v) {
    // An empty field reads as its hint, a TextView with text as that text trimmed, and anything
    // else as its content description, or null when it has none.
    if (v instanceof EditText && ((EditText) v).length() == 0 && ((EditText) v).getHint() != null) return ((EditText) v).getHint().toString();
    if (v instanceof TextView && ((TextView) v).length() > 0) return ((TextView) v).getText().toString().trim();
    return v.getContentDescription() != null ? v.getContentDescription().toString() : null;
  }

  /** The items of a popup menu that shows over the screen. */
  private static Menu popup() {
    // Only the latest popup is looked at, and only while it shows.
    android.widget.PopupMenu p = ShadowPopupMenu.getLatestPopupMenu();
    return p != null && shadowOf(p).isShowing() ? p.getMenu() : null;
  }

  private Menu menu(Activity a) {
    try {
      // A new RoboMenu is built on every call. The result is null when creating or preparing the
      // menu returns false or throws; onPreparePanel gets a null view.
      Menu m = new RoboMenu(a);
      if (a.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, m) && a.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, m)) {
        return m;
      }
    } catch (RuntimeException e) {
      System.out.println("  (its options menu could not be built: " + e + ")");
    }
    return null;
  }

  /** Prints the screen's class and shown text and saves it as target/screens/NN-Activity.png. */
  private void show() {
    if (top() == null) return;
    printed = top();
    Activity a = printed.activity;
    // With shots at 3 and MainActivity on top, the name is "03-MainActivity".
    String name = String.format("%02d-%s", ++shots, a.getClass().getSimpleName());
    System.out.println("== " + name.substring(0, 2) + " " + a.getClass().getName());
    List<View> roots = roots();
    for (View root : roots) {
      // With a dialog, its views print first, then the activity's under "under the dialog:".
      if (roots.size() > 1 && root == roots.get(0)) System.out.println("  dialog:");
      List<View> shown = new ArrayList<>();
      collect(root, shown);
      for (View v : shown) {
        String t = label(v);
        // A field prints its content, or its hint in parentheses when empty. Checkable views get
        // [x] or [ ]. Non-text views print their description in parentheses. Line breaks print as
        // " / ".
        if (v instanceof EditText) {
          CharSequence hint = ((EditText) v).getHint();
          t = "field: " + (((EditText) v).length() > 0 ? t : "(" + (hint == null ? "" : hint) + ")");
        } else if (t != null && v instanceof CompoundButton) {
          t = (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") + t;
        } else if (t != null && !(v instanceof TextView)) {
          t = "(" + t + ")";
        }
        if (t != null && !t.isEmpty()) System.out.println("  " + t.replace("\n", " / "));
      }
      if (roots.size() > 1 && root == roots.get(0)) System.out.println("  under the dialog:");
    }
    Menu menu = menu(a);
    StringBuilder items = new StringBuilder();
    for (int i = 0; menu != null && i < menu.size(); i++) {
      if (menu.getItem(i).isVisible()) items.append(items.length() > 0 ? " | " : "").append(menu.getItem(i).getTitle());
    }
    if (items.length() > 0) System.out.println("  menu: " + items);
    Menu popup = popup();
    for (int i = 0; popup != null && i < popup.size(); i++) {
      if (popup.getItem(i).isVisible()) System.out.println("  popup: " + popup.getItem(i).getTitle());
    }
    // Only the latest Robolectric toast is printed, even if several were shown since the last
    // print.
    if (ShadowToast.shownToastCount() > toasts) {
      toasts = ShadowToast.shownToastCount();
      System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
    }
    for (String t : ToastWindows.shown) System.out.println("  toast: " + t);
    ToastWindows.shown.clear();

    // The screenshot is of the top activity's window; when it has no size yet, no image is
    // written.
    View decor = roots.get(roots.size() - 1);
    if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    if (roots.size() > 1) {
      View d = roots.get(0);
      // An alpha of 128 out of 255 dims the activity by about half before the dialog is drawn
      // centred over it.
      canvas.drawARGB(128, 0, 0, 0);
      canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
      d.draw(canvas);
    }
    File png = new File("target/screens/" + name + ".png");
    try (OutputStream out = new FileOutputStream(png)) {
      // Quality 100 is passed to compress; PNG output is lossless.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    System.out.println("  -> " + png.getPath());
  }
}
