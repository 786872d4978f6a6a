package com.selvatec.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selvatec.R;
import com.selvatec.activities.helper.ActivityHelper;
import com.selvatec.adapters.TabAdapter;
import com.selvatec.apputils.AppUtils;
import com.selvatec.asynctasks.SFTPpendingAsyncTask;
import com.selvatec.callbackinterfaces.IDialogCallBack;
import com.selvatec.constants.Constants;
import com.selvatec.fragments.GalleryFragment;
import com.selvatec.pojo.PaletteIcon;
import com.selvatec.util.PrefUtils;
import com.selvatec.util.ShareUtils;

import java.util.ArrayList;

/**
 * Home shell: Home, Gallery, My Works, Settings and Help tabs over a ViewPager. On return it shows
 * the tab that Constants.VIEW_PAGER_CURRENT_ID names (1-based).
 */
public class MainActivity extends AppCompatActivity implements IDialogCallBack {

    /**
     * A PDF picked on the Home tab; GalleryFragment renders it on its next resume and clears it.
     */
    public String pdfPath = "";
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new TabAdapter(getSupportFragmentManager(), this, 5));
        ((TabLayout) findViewById(R.id.tabLayout)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Constants.VIEW_PAGER_CURRENT_ID = position + 1;
                // Ends the gallery's selection mode when the user leaves its tab.
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(new Intent(GalleryFragment.ACTION_MODE));
            }
        });

        // First run: show the onboarding, which opens this screen again when finished.
        if (!PrefUtils.isFirstTime(this)) {
            PrefUtils.setFirstTime(this, true);
            startActivity(new Intent(this, InfoActivity.class));
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewPager.setCurrentItem(Constants.VIEW_PAGER_CURRENT_ID - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("result_file_path") != null) {
            // PDF picked on the Home tab: the Gallery tab shows its pages.
            pdfPath = data.getStringExtra("result_file_path");
            Constants.VIEW_PAGER_CURRENT_ID = Constants.VIEW_PAGER_GALLERY_ID;
        } else if (requestCode == 3) {
            // Export chooser started by My Works.
            ActivityHelper.handleExportActivityResult(this, resultCode);
        }
    }

    public void showConfigureProjectFolderToast() {
        AppUtils.alertMessage(this, "Please configure the project folder in Settings", 2000L);
    }

    @Override
    public void fileAsyncTaskCallBack(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths) {
    }

    @Override
    public void fileAsyncTaskCallBackFromMyWorks(String[] fileNames, Activity context, String work_name, ArrayList<String> selectedProjectPaths) {
        ShareUtils.shareFiles(this, fileNames, work_name);
    }

    @Override
    public void zipFileAsyncTaskCallBack(String filePath, Activity activity) {
        ShareUtils.shareZip(this, filePath);
    }

    @Override
    public void setPaletteIconOnSurfaceView(PaletteIcon paletteIcon) {
    }

    @Override
    public void alertFileUploadSucessfullMessageCallBack() {
        SFTPpendingAsyncTask.alertFileUploadSucessfullMessageCallBack(this);
    }
}
