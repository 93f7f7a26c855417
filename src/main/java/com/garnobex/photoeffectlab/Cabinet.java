/*
 * Full-screen activity that pages through the images in AdManager.imagePaths, starting at the
 * position passed as the INDEX extra. Previous and next buttons move the ViewPager one page and
 * count towards showing an ad, while back, home and the back key ask AdManager for an ad as the
 * screen closes. The share button sends the image at currentIndex to a chooser, and the WhatsApp
 * button offers it as an attach-data target limited to WhatsApp. All sizes are scaled from a
 * 720x1280 design to AdManager's screenWidth and screenHeight, and a banner is loaded into the ad
 * bar.
 */
package com.garnobex.photoeffectlab;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class Cabinet extends AppCompatActivity
        implements View.OnClickListener
{
    FrameLayout adBar;
    FrameLayout adFace;
    LinearLayout bottomLayout;
    ImagePagerAdapter adapter;
    FrameLayout topFrame;

    /**
     * Read when the activity object is built, before onCreate; it supplies image paths, screen
     * sizes and the ad calls.
     */
    AdManager manager = AdManager.getInstance();
    ImageView nextButton;
    /**
     * Set from the INDEX extra in onCreate; share and WhatsApp read the image path at this index,
     * so it must match the visible page for the right file to be sent.
     */
    int currentIndex = 0;
    ViewPager pager;
    LinearLayout whatsappButton;
    ImageView whatsappIcon;
    TextView whatsappText;
    ImageView backButton;
    LinearLayout shareButton;
    ImageView shareIcon;
    TextView shareText;
    ImageView previousButton;
    ImageView shareImage;
    TextView titleText;
    Toolbar toolbar;

    /**
     * Needs setContentView to have run, since every lookup uses the pager_screen layout. Text
     * sizes are pixels scaled from the 720-wide design: 45*screenWidth/720 gives 45 at 720 and 67
     * at 1080 after integer division. applyLayoutParams runs only after all views are found
     * because it sizes them, and every clickable view reports to this activity's onClick.
     */
    private void bindViews()
    {
        topFrame = (FrameLayout)findViewById(R.id.top_frame);
        backButton = (ImageView)findViewById(R.id.back);
        titleText = (TextView)findViewById(R.id.title_text);
        shareImage = (ImageView)findViewById(R.id.share);
        adFace = (FrameLayout)findViewById(R.id.adbar_face);
        pager = (ViewPager)findViewById(R.id.pager);
        previousButton = (ImageView)findViewById(R.id.previous);
        nextButton = (ImageView)findViewById(R.id.next);
        adBar = (FrameLayout)findViewById(R.id.adbar);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_linear);
        shareText = (TextView)findViewById(R.id.sharetext);
        whatsappText = (TextView)findViewById(R.id.whatsapptext);
        shareButton = (LinearLayout)findViewById(R.id.share_btn);
        whatsappButton = (LinearLayout)findViewById(R.id.whatsapp_btn);
        shareIcon = (ImageView)findViewById(R.id.shareicon);
        whatsappIcon = (ImageView)findViewById(R.id.whatsappicon);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 45 * manager.screenWidth / 720);
        shareText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * manager.screenWidth / 720);
        whatsappText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 35 * manager.screenWidth / 720);
        applyLayoutParams();
        backButton.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
    }

    /**
     * Each previous/next tap adds one; when the count passes adInterval it resets to 0 and asks
     * for an ad, so from 0 with 18 the 19th tap does it. maybeShowAd may still show nothing
     * because of cooldown or its random draw.
     */
    private void countPageView()
    {
        manager.pageCount = 1 + manager.pageCount;
        if (manager.pageCount > manager.adInterval)
        {
            manager.pageCount = 0;
            manager.maybeShowAd(this, true);
        }
    }

    /**
     * Heights follow screenHeight against the 1280 design: at 1920 the top bar is 100*1920/1280 =
     * 150 px and the arrow buttons are 180 px tall.
     */
    private void applyLayoutParams()
    {
        int topHeight = 100 * manager.screenHeight / 1280;
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight);
        topFrame.setLayoutParams(parms);
        LinearLayout.LayoutParams linearLayoutParms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        bottomLayout.setLayoutParams(linearLayoutParms);
        bottomLayout.setPadding(0, 10 * manager.screenHeight / 1280, 0, manager.screenHeight * 10 / 1280);
        int buttonHeight = 120 * manager.screenHeight / 1280;
        // Keeps the arrows at 80:120 width to height, so 180 tall gives 120 wide.
        int buttonWidth = buttonHeight * 80 / 120;
        FrameLayout.LayoutParams prevBtnParms = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        previousButton.setLayoutParams(prevBtnParms);
        FrameLayout.LayoutParams nxtBtnParms = new FrameLayout.LayoutParams(buttonWidth, buttonHeight, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        nextButton.setLayoutParams(nxtBtnParms);
        int iconSize = 80 * manager.screenHeight / 1280;
        // One params object serves both share icons, so they match in size and margin.
        LinearLayout.LayoutParams shareIconParms = new LinearLayout.LayoutParams(iconSize, iconSize);
        shareIconParms.bottomMargin = (5 * manager.screenHeight / 1280);
        shareIcon.setLayoutParams(shareIconParms);
        whatsappIcon.setLayoutParams(shareIconParms);
        int backSize = 80 * manager.screenHeight / 1280;
        FrameLayout.LayoutParams backBtnParms = new FrameLayout.LayoutParams(backSize, backSize, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        backBtnParms.leftMargin = (10 * manager.screenHeight / 1280);
        backButton.setLayoutParams(backBtnParms);
        FrameLayout.LayoutParams titleParms = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // The title starts past the back button: its width backSize plus a gap scaled to the screen
        // width.
        titleParms.leftMargin = (backSize + 10 * manager.screenWidth / 720);
        titleText.setLayoutParams(titleParms);
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, which becomes false.
     */
    private boolean isWhatsappInstalled()
    {
        PackageManager pm = getPackageManager();
        try
        {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            return true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
        }
        return false;
    }

    /**
     * Default back handling runs first, then an ad may be shown with this activity as host.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        manager.maybeShowAd(this, true);
    }

    public void onClick(View v)
    {
        if (v == shareImage)
        {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/*");
            // A store link built from this app's package name goes with the image.
            i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + manager.imagePaths.get(currentIndex)));
            startActivity(Intent.createChooser(i, "Share Image by..."));
        }
        else if (v == previousButton)
        {
            // ViewPager clamps the target to the adapter's range, so on the first or last page the
            // tap still counts but the page stays.
            countPageView();
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }
        else if (v == nextButton)
        {
            countPageView();
            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
        else if (v == backButton)
        {
            // The ad is requested before finish, while this activity is still the host.
            manager.maybeShowAd(this, true);
            finish();
        }
        else if (v == whatsappButton)
        {
            if (isWhatsappInstalled())
            {
                try
                {
                    String filePath = manager.imagePaths.get(currentIndex);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    // The text after the last dot picks the MIME type, e.g. "img.jpg" gives "jpg"
                    // and "image/jpeg"; with no dot lastIndexOf is -1 and the whole path is used.
                    String ext = filePath.substring(filePath.lastIndexOf('.') + 1);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
                    intent.setDataAndType(Uri.parse("file:///" + manager.imagePaths.get(currentIndex)), type);
                    intent.putExtra("mimeType", type);
                    // setPackage limits the attach-data intent to WhatsApp; if starting it fails,
                    // the same not-installed toast is shown.
                    intent.setPackage("com.whatsapp");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set As"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Order matters: setContentView precedes every findViewById, setSupportActionBar precedes
     * getSupportActionBar, and bindViews sets pager before the adapter is attached. The adapter is
     * set before setCurrentItem so the requested index falls within its count.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.pager_screen);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        manager.maybeShowAd(this, false);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        bindViews();
        adapter = new ImagePagerAdapter();
        pager.setAdapter(adapter);
        // The launching intent must carry extras; a missing INDEX key reads as 0, the first image.
        currentIndex = getIntent().getExtras().getInt("INDEX");
        pager.setCurrentItem(currentIndex);
        manager.loadBannerAd(getApplicationContext(), adBar);
        pager.setOnPageChangeListener(new CabinetPageChangeListener(this));
    }

    /**
     * Home calls super.onBackPressed directly rather than this class's override, so maybeShowAd
     * runs once, not twice.
     */
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            super.onBackPressed();
            manager.maybeShowAd(this, true);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One page per entry of manager.imagePaths; each page's root view is itself the key object,
     * which isViewFromObject and destroyItem rely on.
     */
    class ImagePagerAdapter extends PagerAdapter
    {
        private ImagePagerAdapter()
        {
        }

        public int getCount()
        {
            return manager.imagePaths.size();
        }

        public Object instantiateItem(ViewGroup view, int position)
        {
            // Inflated without attaching so it can be added at position 0 below.
            View imageLayout = getLayoutInflater().inflate(R.layout.image_list_item, view, false);
            FrameLayout mainFrame = (FrameLayout)imageLayout.findViewById(R.id.main_frame);
            ImageView imageView = (ImageView)imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar)imageLayout.findViewById(R.id.progressBar1);
            FrameLayout.LayoutParams cntParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            mainFrame.setLayoutParams(cntParams);
            FrameLayout.LayoutParams imgParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // Margins of 7*screenHeight/1280, e.g. 10 px at 1920, inset the image; the spinner is
            // one seventh of the screen width, 102 px at 720.
            int padding = 7 * manager.screenHeight / 1280;
            imgParams.topMargin = padding;
            imgParams.bottomMargin = padding;
            imgParams.leftMargin = padding;
            imgParams.rightMargin = padding;
            imageView.setLayoutParams(imgParams);
            int spnSize = manager.screenWidth / 7;
            FrameLayout.LayoutParams spinParams = new FrameLayout.LayoutParams(spnSize, spnSize, Gravity.CENTER);
            spinner.setLayoutParams(spinParams);
            // Picasso loads the file off the main thread, scaled with fit to the view and centred
            // without cropping; CabinetProgressListener receives this page's spinner.
            RequestCreator imageRequest = Picasso.with(getApplicationContext()).load(new File(manager.imagePaths.get(position)));
            imageRequest.fit();
            imageRequest.centerInside();
            imageRequest.into(imageView, new CabinetProgressListener(this, spinner));
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        public void destroyItem(ViewGroup container, int position, Object obj)
        {
            container.removeView((View) obj);
        }

        public boolean isViewFromObject(View view, Object object)
        {
            return view.equals(object);
        }
    }
}
