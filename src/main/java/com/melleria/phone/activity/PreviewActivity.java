/*
 * Previews a chosen video as a looping clip and lets the user apply it either to every contact or
 * to contacts picked in a contact picker. filePath and from come from the launching intent. A from
 * value of "url" plays the clip in videoView1; any other value plays it in videoView2 over a
 * blurred still. Both apply paths write the shared preference keys "videoPath", "isSetVideo",
 * "isContactSelected" and "isSetFromStorage", setting the two selection flags in opposite ways so
 * the latest choice wins. Picking contacts goes through startActivityForResult and comes back in
 * onActivityResult, which stores the converted list.
 */
package com.melleria.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melleria.phone.R;
import com.melleria.phone.extra.AdManager;
import com.melleria.phone.extra.PreferenceHelper;
import com.melleria.phone.objects.ContactObj;
import com.melleria.phone.widgets.CustomTextView;
import com.google.android.gms.ads.InterstitialAd;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PreviewActivity extends AppCompatActivity {
    ImageView iv_back, iv_contact, iv_recive, iv_blurview;
    CustomTextView tv_setforall;
    VideoView video_view, videoView2;
    String filePath = "";
    FrameLayout frm_blurview;
    String from = "";

    private Context mContext;


    /**
     * Key under which mContacts is read back from the saved-state bundle or the launch intent.
     */
    private static final String EXTRA_CONTACTS = "EXTRA_CONTACTS";
    private List<Contact> mContacts;
    /**
     * Request code that onActivityResult checks to recognise the picker's reply.
     */
    private static final int REQUEST_CONTACT = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored bundle takes priority over the intent extra. Either may leave mContacts null,
        // but onActivityResult overwrites mContacts before reading it.
        if (savedInstanceState != null) {
            //noinspection unchecked
            mContacts = (List<Contact>) savedInstanceState.getSerializable(EXTRA_CONTACTS);
        } else {
            //noinspection unchecked
            mContacts = (List<Contact>) getIntent().getSerializableExtra(EXTRA_CONTACTS);
        }


        setContentView(R.layout.activity_preview);
        mContext = this;
        // Both extras are read before Init, which uses them at once in PlayVideo and in the click
        // handlers.
        filePath = getIntent().getStringExtra("FilePath");
        from = getIntent().getStringExtra("from");
        Init();

    }

    private void Init() {
        tv_setforall = findViewById(R.id.tv_setforall);
        iv_back = findViewById(R.id.iv_back);
        iv_contact = findViewById(R.id.iv_contact);

        iv_recive = findViewById(R.id.iv_recive);
        iv_blurview = findViewById(R.id.iv_blurview);
        video_view = findViewById(R.id.videoView1);
        videoView2 = findViewById(R.id.videoView2);
        frm_blurview = findViewById(R.id.frm_blurview);


        rel_viewbottom = findViewById(R.id.rel_viewbottom);

        PlayVideo();
        StartAnimation();
        // Hidden first, then slideUp makes it visible again as it starts the 1000 ms rise from 120
        // px below, so the bottom bar appears to slide in.
        rel_viewbottom.setVisibility(View.INVISIBLE);
        slideUp(rel_viewbottom);


        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_setforall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the clip to all contacts: the path is stored, isSetVideo turns on and
                // isContactSelected turns off, the reverse of what onActivityResult writes.
                PreferenceHelper.setValue(getApplicationContext(), "videoPath", filePath);
                PreferenceHelper.setBooleanValue(getApplicationContext(), "isSetVideo", true);


                // Greyed and disabled so the same choice cannot be applied twice from this screen.
                tv_setforall.setTextColor(getResources().getColor(R.color.grey));


                tv_setforall.setEnabled(false);
                PreferenceHelper.setBooleanValue(mContext, "isContactSelected", false);

                // isSetFromStorage records the video's source: false for the "url" case, true for
                // any other from value.
                if (from.equalsIgnoreCase("url")) {
                    PreferenceHelper.setBooleanValue(mContext, "isSetFromStorage", false);

                } else {
                    PreferenceHelper.setBooleanValue(mContext, "isSetFromStorage", true);

                }

            }

        });

        iv_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker with its display options passed as string-keyed extras.
                // The answer arrives in onActivityResult under REQUEST_CONTACT.
                final Intent intent = new Intent(PreviewActivity.this, ContactPickerActivity.class)
                        .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                        .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                        .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                        .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                        .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", false)
                        .putExtra("EXTRA_WITH_GROUP_TAB", false)
                        .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                        .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

                startActivityForResult(intent, REQUEST_CONTACT);
            }
        });

        // Show an interstitial ad roughly one time in five
        int r = new Random().nextInt(5);
        // nextInt(5) yields 0 to 4, so only the value 1 leads here. An ad that has not finished
        // loading is not shown; createAd is called instead.
        if (r == 1) {
            AdManager adManager = AdManager.getInstance();
            InterstitialAd interstitialAd = adManager.getAd();
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();

            } else {
                adManager.createAd(mContext);

            }
        }
    }

    private void PlayVideo() {
        // The "url" path hides the blurred frame and uses videoView1 alone. The clip plays only if
        // the file exists; otherwise the view stays empty.
        if (from.equalsIgnoreCase("url")) {
            frm_blurview.setVisibility(View.GONE);
            video_view.setVisibility(View.VISIBLE);

            File videoFile = new File(filePath);


            if (videoFile.exists()) {
                Uri uri = Uri.parse(videoFile.getAbsolutePath());

                video_view.setVideoURI(uri);
                video_view.start();
            }
            // Looping is set once the player is prepared, so the preview restarts each time it
            // reaches its end.
            video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
        } else {
            // Other sources show videoView2 inside frm_blurview, over a blurred image that Glide
            // loads from the same file.
            frm_blurview.setVisibility(View.VISIBLE);
            video_view.setVisibility(View.GONE);


            File videoFile = new File(filePath);


            if (videoFile.exists()) {
                Glide.with(this)
                        .load(videoFile.getAbsoluteFile().toString())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(18, 3)))
                        .into(iv_blurview);
                Uri uri = Uri.parse(videoFile.getAbsolutePath());

                videoView2.setVideoURI(uri);
                videoView2.start();
            }
            videoView2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                }
            });
        }
    }

    /**
     * Bottom bar view, found in Init and animated into place by slideUp.
     */
    View rel_viewbottom;

    /**
     * Starts the bounce animation on the arrow.
     */
    public void StartAnimation() {
        // The bounce animation is loaded and started on ic_arrow once, when Init runs.
        Animation bounceAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.bounce);

        final ImageView ic_arrow = findViewById(R.id.ic_arrow);

        ic_arrow.startAnimation(bounceAnimation);

    }

    public void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        // Moves the view from 120 px below its laid-out position up to it over 1000 ms. fillAfter
        // keeps it at the end position when done.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                120,
                0);
        animate.setDuration(1000);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }

    public void slideDown(View view) {

        // Counterpart of slideUp: moves the view down by its own height over 500 ms and keeps it
        // there, without changing its visibility. If called before layout, getHeight is 0 and the
        // view does not move.
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        animate.setFillAfter(true);
        view.startAnimation(animate);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful picker reply carrying one of the two result extras continues; any
        // other result leaves all stored preferences as they were.
        if (requestCode == REQUEST_CONTACT && resultCode == Activity.RESULT_OK && data != null && (data.hasExtra("RESULT_GROUP_DATA") || data.hasExtra("RESULT_CONTACT_DATA"))) {

                // The picked list replaces mContacts. Each Contact then becomes a ContactObj
                // holding the values of getMapPhone, getDisplayName and getLastName.
                mContacts = (List<Contact>) data.getSerializableExtra("RESULT_CONTACT_DATA");



            ArrayList<ContactObj> contactObjs = new ArrayList<ContactObj>();

            for (int i = 0; i < mContacts.size(); i++) {
                ContactObj contactObj = new ContactObj();
                contactObj.setMPhone(mContacts.get(i).getMapPhone());
                contactObj.setMFirstName(mContacts.get(i).getDisplayName());
                contactObj.setMLastName(mContacts.get(i).getLastName());
                contactObjs.add(contactObj);


            }

            // The converted list is saved together with the clip path. Unlike tv_setforall, this
            // path sets isContactSelected true and isSetVideo false, so a per-contact choice
            // replaces an earlier apply-to-all.
            PreferenceHelper.SaveContacts(mContext, contactObjs);
            PreferenceHelper.setValue(getApplicationContext(), "videoPath", filePath);

            PreferenceHelper.setBooleanValue(mContext, "isContactSelected", true);
            PreferenceHelper.setBooleanValue(getApplicationContext(), "isSetVideo", false);
            // Same source rule as tv_setforall: false for "url", true for anything else.
            if (from.equalsIgnoreCase("url")) {
                PreferenceHelper.setBooleanValue(mContext, "isSetFromStorage", false);

            } else {
                PreferenceHelper.setBooleanValue(mContext, "isSetFromStorage", true);

            }
        }


    }
}
