/*
 * Returns one entry per package name, keeping the first entry seen for each name.
 */
package ultils;

import bean.CommLockInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class PackageDeduplicator {


    public static List<CommLockInfo> removeDuplicatePackages(List<CommLockInfo> commLockInfos) {
        final Map<String, CommLockInfo> uniques = new HashMap<>();

        for (CommLockInfo lockInfo : commLockInfos) {
            // The containsKey check means later duplicates never replace the first entry.
            if (!uniques.containsKey(lockInfo.getPackageName())) {
                uniques.put(lockInfo.getPackageName(), lockInfo);
            }
        }

        List<CommLockInfo> list = new ArrayList<>();
        // The output follows HashMap iteration order rather than input order; an empty input gives
        // an empty list.
        for (Map.Entry<String, CommLockInfo> entry : uniques.entrySet()) {
            list.add(entry.getValue());
        }

        return list;
    }
}
