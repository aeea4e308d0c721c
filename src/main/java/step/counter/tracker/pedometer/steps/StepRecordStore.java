/*
 * Caches day records in a sorted map keyed by day number. On a miss it reads a window ending at
 * the requested day from StepRecordDao. Saves update the cache at once and hand the DAO write to
 * GlobalHandler. Every public method synchronizes on the store, so the background load and saves
 * can share it.
 */
package step.counter.tracker.pedometer.steps;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import step.counter.tracker.pedometer.i.d.StepRecordDao;
import step.counter.tracker.pedometer.k.GlobalHandler;

public class StepRecordStore {

    private SortedMap<Long, StepBean> records;

    public StepRecordStore() {
        records = new TreeMap<>();
    }

    /**
     * 用于填充7天。
     * 如果获取7天记录，可能有些天不存在，则返回步数0
     */
    private synchronized SortedMap<Long, StepBean> fillMissingDays(long start, long end) {
        // For example, with records for days 10 and 12 and the range 10..12, the result is 10
        // (stored), 11 (zero steps and zero time) and 12 (stored). Filler beans are not cached.
        SortedMap<Long, StepBean> result = new TreeMap<>();
        while (start <= end) {
            if (records.containsKey(start)) {
                result.put(start, records.get(start));
            } else {
                StepBean bean = new StepBean(start, 0, 0);
                result.put(start, bean);
            }
            start++;
        }
        return result;
    }

    /**
     * @return 统计数据可能一天不存在{@link StepRecordStore#fillMissingDays}
     */
    public synchronized SortedMap<Long, StepBean> getRange(long dateFrom, long dateTo) {
        if (dateTo < dateFrom) {
            String message = "dateTo should not smaller than dateFrom, now dateTo is " + dateTo + " dateFrom is " + dateFrom;
            throw new IllegalArgumentException(message);
        }
        // If either end is not cached, loads from the DAO starting 6 days before dateFrom first.
        StepBean fromItem = records.get(dateFrom);
        StepBean toItem = records.get(dateTo);
        if (fromItem == null || toItem == null) {
            long start = dateFrom - 6L;
            Map<Long, StepBean> map = StepRecordDao.getRecordsBetween(start, dateTo);
            records.putAll(map);
        }
        // The range is read from the cache with its missing days filled.
        return fillMissingDays(dateFrom, dateTo);
    }

    /**
     * A miss loads date − 6 through date, so one call also warms the previous six days. A day with
     * no stored row returns a fresh zero record that is not cached.
     */
    public synchronized StepBean getRecord(long date) {
        StepBean result = records.get(date);
        if (result != null) {
            return result;
        }
        long dateFrom = date - 6L;
        Map<Long, StepBean> map = StepRecordDao.getRecordsBetween(dateFrom, date);
        records.putAll(map);

        result = records.get(date);
        if (result != null) {
            return result;
        }
        return new StepBean(date, 0, 0);
    }


    public synchronized void saveRecord(StepBean bean) {
        long date = bean.getDate();
        records.put(date, bean);

        // The cache is updated before the DAO write is handed off, so reads through this store see
        // the new record at once.
        GlobalHandler.post(new Runnable() {
            @Override
            public void run() {
                StepRecordDao.saveRecord(bean);
            }
        });
    }

}
