/*
 * Robolectric tests that start the app the way the launcher does, then check its title, its theme
 * colors, every generated resource id and the default EditText background. The @Before method sets
 * the shared activity and res fields that every test reads.
 */
package app.oneflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.EditText;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private Activity activity;
  private Resources res;

  @Before
  public void startFromLauncher() throws Exception {
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage("app.oneflow");
    Class<? extends Activity> main =
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
    // setup() runs create, start and resume, so the theme and title are applied before any
    // assertion.
    activity = Robolectric.buildActivity(main, launch).setup().get();
    res = activity.getResources();
  }

  @Test
  public void startsWithTitleAndAppTheme() {
    assertSame(MainActivity.class, activity.getClass());
    assertEquals(res.getString(R.string.app_name), activity.getTitle().toString());
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    TypedValue primary = new TypedValue();
    // With resolveRefs true, a color reference is followed, so data holds the final color value.
    activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
    assertEquals(res.getColor(R.color.colorPrimary, null), primary.data);
  }

  @Test
  public void everyIdOfRLoadsAsItsOwnResource() throws Exception {
    // Reflects over R's nested classes and reads each static int field as a resource id.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getFields()) {
        int id = field.getInt(null);
        String name = field.getName();
        assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
        // Style field names use underscores where the entry names use dots, so Theme_X is compared
        // as Theme.X.
        assertEquals(type == R.style.class ? name.replace('_', '.') : name, res.getResourceEntryName(id));
        switch (type.getSimpleName()) {
          case "color": res.getColor(id, null); break;
          case "drawable": case "mipmap": assertNotNull(res.getDrawable(id, null)); break;
          // Reading one byte shows that the raw stream actually opens.
          case "raw": try (InputStream in = res.openRawResource(id)) { in.read(); } break;
          case "string": assertNotNull(res.getString(id)); break;
          case "integer": assertEquals(8081, res.getInteger(id)); break;
          // Any remaining type is loaded as a style through the theme, and the TypedArray is
          // recycled after use.
          default: activity.getTheme().obtainStyledAttributes(id, new int[] {android.R.attr.background}).recycle();
        }
      }
    }
  }

  @Test
  public void editTextTakesResetEditTextBackground() {
    EditText edit = new EditText(activity);
    // Each load builds a new Drawable, so the test compares constant states rather than instances.
    assertEquals(res.getDrawable(R.drawable.rn_edit_text_material, activity.getTheme()).getConstantState(),
        edit.getBackground().getConstantState());
  }

  @Test(expected = Resources.NotFoundException.class)
  public void unknownIdIsRefused() {
    res.getString(0x7f10ffff);
  }
}
