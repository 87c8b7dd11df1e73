package com.selveno.callaplumber_u.activity;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;

import com.selveno.callaplumber_u.BuildConfig;
import com.selveno.callaplumber_u.R;

import java.util.Calendar;

import mehdi.sakout.aboutpage.AboutPage;
import mehdi.sakout.aboutpage.Element;

public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 0 matches DAY inside simulateDayNight, so this always requests light mode. It does
        // nothing if the configuration is already light.
        simulateDayNight(0);
        // The title is the only thing set on this element, so tapping it has no action here.
        Element adsElement = new Element();
        adsElement.setTitle(getResources().getString(R.string.advertise_with_us));

        @SuppressLint("StringFormatInvalid") final View aboutPage = new AboutPage(this)
                .isRTL(false)
                .setDescription(getResources().getString(R.string.we_offer_guideline))
                .setImage(R.drawable.ic_logo)
                .addItem(new Element().setTitle("Version " + BuildConfig.VERSION_NAME))
                .addItem(adsElement)
                .addGroup(getString(R.string.connect_with_us))
                .addEmail("support@mail.example")
                .addWebsite("https://www.website.example/")
                .addPlayStore("com.selveno.callaplumber_u")
                .addItem(getCopyRightsElement())
                .create();
        setContentView(aboutPage);
    }

    /**
     * Formats the copy_right string with the current year from Calendar, for example producing the
     * text for 2030 when run in that year. The returned element is centred, tinted for both day
     * and night, and shows that same text in a short toast when tapped.
     */
    Element getCopyRightsElement() {
        Element copyRightsElement = new Element();
        final String copyrights = String.format(getString(R.string.copy_right), Calendar.getInstance().get(Calendar.YEAR));

        copyRightsElement.setTitle(copyrights);
        copyRightsElement.setIconDrawable(R.drawable.about_icon_copy);
        copyRightsElement.setIconTint(R.color.about_item_icon_color);
        copyRightsElement.setIconNightTint(android.R.color.white);
        copyRightsElement.setGravity(Gravity.CENTER);
        copyRightsElement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(AboutUsActivity.this, copyrights, Toast.LENGTH_SHORT).show();
            }
        });
        return copyRightsElement;
    }

    /**
     * Maps 0 to forced light mode, 1 to forced dark mode and 3 to follow-system. Any other value,
     * including 2, changes nothing. The first two branches act only when the UI_MODE_NIGHT_MASK
     * bits of the current configuration differ from the target, so an already-matching mode is
     * left as it is.
     */
    void simulateDayNight(int currentSetting) {
        final int DAY = 0;
        final int NIGHT = 1;
        final int FOLLOW_SYSTEM = 3;

        int currentNightMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (currentSetting == DAY && currentNightMode != Configuration.UI_MODE_NIGHT_NO) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (currentSetting == NIGHT && currentNightMode != Configuration.UI_MODE_NIGHT_YES) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (currentSetting == FOLLOW_SYSTEM) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
