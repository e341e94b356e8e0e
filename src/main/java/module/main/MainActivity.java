/*
 * Lists every app that has a launcher activity, with each row checked when LockManager reports it
 * locked. Tapping a row flips the lock in both the row's CommLockInfo and LockManager, then
 * redraws the list. initData must run before initViews, since initViews hands the adapter built in
 * initData to the list. The settings button goes through the pattern screen while the LockSettings
 * preference is on, and usage access is requested when it is missing.
 */
package module.main;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import bean.CommLockInfo;

import com.tormeria.lockapp.BaseActivity;
import com.tormeria.lockapp.R;

import java.util.ArrayList;
import java.util.List;

import manager.LockManager;

import module.lock.GestureSelfUnlockActivity;
import module.setting.LockSettingActivity;

import ultils.DeviceUtils;
import ultils.PackageDeduplicator;
import ultils.Prefs;

/**
 * The main screen: the device's launchable apps, one row a package, each locked or unlocked for
 * good by a tap; a button into the settings; asks for usage access when it is missing.
 */
public class MainActivity extends BaseActivity {
    private LockManager lockManager;
    private ArrayAdapter<CommLockInfo> adapter;

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    public void initFromBundle(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // LockManager reads SharedPreferences, so each row starts from the lock state saved
        // earlier, even by a past process.
        lockManager = new LockManager(this);
        PackageManager pm = getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<CommLockInfo> apps = new ArrayList<>();
        // Each launcher activity yields one entry, so an app with two launcher activities is added
        // twice here; the list passes through PackageDeduplicator.removeDuplicatePackages before
        // it reaches the adapter.
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String packageName = info.activityInfo.packageName;
            apps.add(new CommLockInfo(packageName,
                    info.activityInfo.applicationInfo.loadLabel(pm).toString(),
                    lockManager.isLocked(packageName)));
        }
        adapter = new ArrayAdapter<CommLockInfo>(this, android.R.layout.simple_list_item_checked,
                PackageDeduplicator.removeDuplicatePackages(apps)) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The stock row layout is a CheckedTextView, so both the text and the check mark
                // are set from the item. This replaces ArrayAdapter's default toString text and
                // overwrites reused rows.
                CheckedTextView row = (CheckedTextView) super.getView(position, convertView, parent);
                row.setText(getItem(position).getAppName());
                row.setChecked(getItem(position).isLocked());
                return row;
            }
        };
    }

    @Override
    public void initViews() {
        ListView appList = findViewById(R.id.app_list);
        appList.setAdapter(adapter);
        appList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommLockInfo info = adapter.getItem(position);
                // The in-memory item is flipped first and its new state is then saved;
                // LockManager.setLocked also drops any pass, so a newly locked app asks for the
                // pattern again.
                info.setLocked(!info.isLocked());
                lockManager.setLocked(info.getPackageName(), info.isLocked());
                // Without this call the check mark keeps showing the old state.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While "LockSettings" is on, the settings open only after the pattern.
                if (Prefs.getInstance().getBoolean("LockSettings")) {
                    Intent intent = new Intent(MainActivity.this, GestureSelfUnlockActivity.class);
                    intent.putExtra("lock_from", "lock_from_setting");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(MainActivity.this, LockSettingActivity.class));
                }
            }
        });
        // The service cannot see which app is in front without usage access.
        if (!DeviceUtils.hasUsageStatsPermission(this) && DeviceUtils.isUsageAccessSettingsAvailable(this)) {
            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        }
    }
}
