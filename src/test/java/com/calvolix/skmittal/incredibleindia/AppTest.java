package com.calvolix.skmittal.incredibleindia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Base of the app's tests: an empty database, this device's id, and the steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String ME = "me";

    Context context;

    @Before
    public void emptyDatabase() throws Exception {
        // The database stand-in is one static tree per class loader, which Robolectric keeps between tests.
        Class<?> tree = Class.forName("com.google.firebase.database.Tree");
        Field root = tree.getDeclaredField("root");
        root.setAccessible(true);
        root.set(null, null);
        Field listenings = tree.getDeclaredField("LISTENINGS");
        listenings.setAccessible(true);
        ((List<?>) listenings.get(null)).clear();
        context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, ME);
    }

    /** A user known to the database and to this device's preferences, as EditProfile2 leaves them. */
    void registered(String id, String name) {
        seed("New_Users/" + id + "/username", name);
        seed("New_Users/" + id + "/userimage", "content://pictures/" + id);
        seed("New_Users/" + id + "/uid", id);
        seed("New_Users/" + id + "/time", 1L);
        if (id.equals(ME)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fir", "No")
                    .putString("DisplayName", name).putString("userimage", "content://pictures/" + id).apply();
        }
    }

    static void seed(String path, Object value) {
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
    }

    static DataSnapshot read(String path) {
        DataSnapshot[] result = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                result[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return result[0];
    }

    static void idle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** Builds the activity an Intent names, as the system does when a screen starts another. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A quiz's result screen as the quiz starts it: the score and the category. */
    static Intent result(Class<? extends Activity> type, String category, long score) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra("result", score).putExtra("category", category);
    }

    /** Picks an item of MainActivity's drawer and returns the screen it starts. */
    static Intent drawer(MainActivity main, int item) {
        NavigationView navigation = main.findViewById(R.id.nav_view);
        navigation.getMenu().performIdentifierAction(item, 0);
        idle();
        return next(main);
    }

    /** Opens MainActivity as a registered user and picks an item of its drawer. */
    Intent drawer(int item) {
        registered(ME, "Me");
        return drawer(start(MainActivity.class), item);
    }

    /**
     * Runs a step in which MainActivity may call System.exit(0) after starting a screen (as it does on a tapped push),
     * which would end the test's JVM: exit is refused meanwhile, and the step ends there.
     */
    static void exitRefused(Runnable step) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            step.run();
        } catch (SecurityException exited) {
            // The screen was started before the exit.
        } finally {
            System.setSecurityManager(before);
        }
    }

    /**
     * Lays the window out 1080 wide and 20000 tall so that a list's rows are bound (exact sizes: MainActivity's
     * drawer wants an exact height).
     */
    static void layout(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
        idle();
    }

    static View row(RecyclerView list, int position) {
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
