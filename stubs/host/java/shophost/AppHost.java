// The start command's entry (see README): opens the app from its launcher activity under Robolectric against the
// shop server stand-in, skips the first start's guide pages, prints the texts of the screen it reaches and saves
// that screen as target/screen.png.
package shophost;

import android.app.Activity;

import com.caldavel.shop.R;
import com.caldavel.shop.activity.HomeActivity;
import com.caldavel.shop.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {
    @Test
    public void start() throws Exception {
        Activity screen = App.launch(HomeActivity.class);
        if (screen instanceof SplashActivity) {
            // first start: the guide pages, which a person skips
            screen.findViewById(R.id.tv_skip).performClick();
            screen = App.follow();
            App.run(3000);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : App.texts(screen)) {
            System.out.println("  " + text);
        }
        File png = new File("target/screen.png");
        App.screenshot(screen, png);
        System.out.println("Saved " + png.getAbsolutePath());
    }
}
