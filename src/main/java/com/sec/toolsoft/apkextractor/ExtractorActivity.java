/*
 * Shows the details of one chosen app and animates a swipe panel. onCreate reads the name,
 * package, dates and size from the launching intent, takes the icon from MainActivity's static
 * field, re-reads install and update times from the package manager, and wires the extract and
 * share buttons to listener classes that receive this activity. The slider FrameLayout moves
 * between its layout height and twice that height: expandSlider runs after a short delay, and
 * onTouchEvent collapses it on an upward swipe or expands it on a downward one. The expanded flag
 * and the two animator sets are the shared state, and each new animation first cancels the
 * opposite set.
 */
package com.sec.toolsoft.apkextractor;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.text.DateFormat;
import java.util.Date;

public class ExtractorActivity extends android.support.v7.app.AppCompatActivity {
    TextView swipeHint;
    String appName, source, packageName;
    Context context;
    long installDate, updateDate, size;
    BufferedInputStream inputStream;
    BufferedOutputStream outputStream;
    //Animation
    float touchStartY = 0;
    FrameLayout slider;
    /**
     * Set once in initSlider from the slider's layout height; expandedHeight is double
     * collapsedHeight.
     */
    int collapsedHeight, expandedHeight;
    ValueAnimator expandAnimator;
    ValueAnimator collapseAnimator;
    AnimatorSet expandSet;
    AnimatorSet collapseSet;
    /**
     * Tracks the target state, not the current height: it flips as soon as an animation starts.
     */
    boolean expanded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content view is set, so no-title and
        // fullscreen come first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.extractor_layout);
        //Import Toolbar
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // An empty title leaves only the Up arrow in the toolbar, and onOptionsItemSelected turns
        // that arrow into a back press.
        actionBar.setTitle("");
        //set back button in toolbar
        actionBar.setDisplayHomeAsUpEnabled(true);
        context = this;
        //Import Slider
        initSlider();
        //Getting parameters from the intent
        Intent appInformation = getIntent();
        appName = appInformation.getStringExtra("appname");
        source = appInformation.getStringExtra("source");
        // The dates and the size fall back to 0 when the intent lacks the extra.
        installDate = appInformation.getLongExtra("installDate", 0);
        updateDate = appInformation.getLongExtra("updateDate", 0);
        size = appInformation.getLongExtra("size", 0);
        packageName = appInformation.getStringExtra("package");
        ImageView appIcon = (ImageView) findViewById(R.id.img);
        // The icon comes from the static MainActivity.appIcon rather than from the intent, so this
        // shows whatever drawable that field holds at this moment.
        appIcon.setImageDrawable(MainActivity.appIcon);
        ImageButton extractbtn = (ImageButton) findViewById(R.id.ext);
        TextView appNametv = (TextView) findViewById(R.id.app_name1);
        appNametv.setText(appName);
        appNametv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Myriad Pro Regular.ttf"));
        TextView pkgNametv = (TextView) findViewById(R.id.package_name);
        pkgNametv.setText(packageName);
        PackageManager pm = getPackageManager();
        try {
            // The package manager's times replace the intent's values; if the package is not
            // found, the intent values, or 0, stay, and 0 is formatted as the start of the epoch.
            installDate = pm.getPackageInfo(packageName, 0).firstInstallTime;
        updateDate = pm.getPackageInfo(packageName, 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Uses the device's locale and its date-format setting.
        DateFormat df = android.text.format.DateFormat.getDateFormat(getApplicationContext());
        TextView installdateTv = (TextView) findViewById(R.id.install_date);
        installdateTv.setText(df.format(new Date(installDate)));
        TextView updatedateTv = (TextView) findViewById(R.id.update_date);
        updatedateTv.setText(df.format(new Date(updateDate)));
        TextView appSizetv = (TextView) findViewById(R.id.app_size);
        // Integer division turns bytes into KB, then into MB from 1024 KB up; e.g. 3,145,728 bytes
        // gives 3072 KB, shown as 3MB.
        size = size / 1024;
        if (size < 1024) {
            appSizetv.setText("Size: " + size + "KB");
        }
        if (size >= 1024) {
            appSizetv.setText("Size: " + (size / 1024) + "MB");
        }

        TextView apkLoctv = (TextView) findViewById(R.id.extracted1);
        // Both labels show the GetAPK folder under external storage, the same path that
        // MainActivity creates.
        apkLoctv.setText(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/GetAPK");
        apkLoctv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Myriad Pro Regular.ttf"));
        TextView apkFiletv = (TextView) findViewById(R.id.extracted);
        apkFiletv.setText(Environment.getExternalStorageDirectory().getAbsolutePath().toString() + "/GetAPK");
        //set click listener
        extractbtn.setOnClickListener(new ExtractClickListener(this));
        ImageButton shareButton=(ImageButton)findViewById(R.id.share);
        shareButton.setOnClickListener(new ShareButtonListener(this));
        Handler handler = new Handler();
        // The Handler is created on the main thread, so ExpandSliderRunnable runs there about 300 ms
        // after creation.
        handler.postDelayed(new ExpandSliderRunnable(this), 300);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//Toolbar Back Button
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Must run after setContentView because it looks up views. The hint text blinks by fading from
     * 0 to 1 over 3 s and reversing without end. The collapsed height is taken from the slider's
     * layout params, so the layout must give the slider a fixed pixel height; match_parent and
     * wrap_content are negative constants.
     */
    public void initSlider() {
        slider = (FrameLayout)findViewById(R.id.slider);
        swipeHint=(TextView)findViewById(R.id.button);
        swipeHint.setText("swipe down to extract and share apk");
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(3000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        swipeHint.startAnimation(anim);
        ViewGroup.LayoutParams sliderParams = slider.getLayoutParams();
        collapsedHeight = sliderParams.height;
        // E.g. a 120 px slider in the layout expands to 240 px.
        expandedHeight = collapsedHeight * 2;

        // These first sets give the first cancel() calls in expandSlider and onTouchEvent an
        // object to act on; each later animation builds a fresh set.
        expandSet = new AnimatorSet();
        collapseSet = new AnimatorSet();

        expandSet.setInterpolator(new AccelerateDecelerateInterpolator());
        collapseSet.setInterpolator(new AccelerateDecelerateInterpolator());

        expandSet.play(expandAnimator);
        collapseSet.play(collapseAnimator);
    }

    /**
     * Starts from the slider's current height rather than collapsedHeight, so an expansion that
     * begins mid-collapse continues from where the panel is.
     */
    final void expandSlider() {
        expanded = true;

        expandAnimator = ValueAnimator.ofInt(slider.getLayoutParams().height, expandedHeight).
                setDuration(350);
        expandAnimator.addUpdateListener(new ExpandIconHeightListener(this));
        // A new set holds only this animator, and a running collapse stops, so no two animations
        // set the height at once.
        collapseSet.cancel();
        expandSet = new AnimatorSet();
        expandSet.setInterpolator(new AccelerateDecelerateInterpolator());
        expandSet.play(expandAnimator);
        expandSet.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {

        // On every touch event, moves included, the views are looked up again and the blink
        // restarts, now at 1 s per fade.
        slider = (FrameLayout)findViewById(R.id.slider);
        swipeHint=(TextView)findViewById(R.id.button);
        Animation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        anim.setRepeatCount(Animation.INFINITE);
        swipeHint.startAnimation(anim);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //remember where the swipe started
                touchStartY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                // A swipe only counts when it covers more than 10 px. Moving up collapses the
                // slider, moving down expands it, and shorter drags or swipes toward the current
                // state do nothing. E.g. a press at y=400 and a release at y=300 is a 100 px
                // upward swipe, which collapses an expanded slider.
                float touchEndY = e.getY();
                if (touchEndY < touchStartY && (touchStartY - touchEndY) > 10) {


                    // The flag flips before the animation starts, so a swipe made during the
                    // animation already sees the new state.
                    if (expanded) {
                        expanded = false;
                        collapseAnimator = ValueAnimator.ofInt(slider.getLayoutParams().height, collapsedHeight).
                                setDuration(350);
                        collapseAnimator.addUpdateListener(new CollapseHintListener(this));
                        // Stops a running expansion so that only one animator writes the height.
                        expandSet.cancel();
                        collapseSet = new AnimatorSet();
                        collapseSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        collapseSet.play(collapseAnimator);
                        collapseSet.start();
                    }
                } else if (touchEndY > touchStartY && (touchEndY - touchStartY) > 10) {
                    if (!expanded) {
                        expanded = true;
                        expandAnimator = ValueAnimator.ofInt(slider.getLayoutParams().height, expandedHeight).
                       setDuration(350);
                        expandAnimator.addUpdateListener(new ExpandHintListener(this));
                        // Stops a running collapse before the fresh expansion set starts from the
                        // current height.
                        collapseSet.cancel();
                        expandSet = new AnimatorSet();
                        expandSet.setInterpolator(new AccelerateDecelerateInterpolator());
                        expandSet.play(expandAnimator);
                        expandSet.start();
                    }

                }
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the matching ACTION_UP arrive
        // here.
        return true;
    }
}
