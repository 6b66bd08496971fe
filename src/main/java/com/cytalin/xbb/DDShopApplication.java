/*
 * Sets up process-wide state at startup: it records itself as the shared instance and context,
 * opens the greenDAO database "xbb-db" and keeps its session, and initialises the utility library.
 * It also keeps a list of soft references to activities, which addActivity fills without
 * duplicates and the deleteActivity overloads finish and remove by type, instance or index. The
 * list exists only after onCreate, so before then adding does nothing and deleting returns -1.
 */
package com.cytalin.xbb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.cytalin.xbb.greendao.gen.DaoMaster;
import com.cytalin.xbb.greendao.gen.DaoSession;
import com.cytalin.xbb.mvp.view.activity.PayActivity;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class DDShopApplication extends Application {
    private static DaoSession mDaoSession;
    private static List<SoftReference<Activity>> activitiesRef;
    private static DaoMaster.DevOpenHelper mHelper;
    private static DaoMaster mDaoMaster;
    private static SQLiteDatabase db;
    //当前的sellerId
    public static String sellerId="";
    public static String sellerImg="";
    public static String sellerName="";
    public static int WX_Flag;
    /**
     * 单例模式, 全局获取当前Application实例
     *
     * @return DDShopApplication
     */
    public DDShopApplication getInstance() {
        return ApplicationHelper.instance;
    }

    public static class ApplicationHelper {
        public static DDShopApplication instance;
    }
    //上下文环境,全局
    public static Context mContext;
    @Override
    public void onCreate() {
        super.onCreate();
        activitiesRef = new ArrayList<>();
        ApplicationHelper.instance = this;
        mContext = this;
        setGreenDao();

        Utils.init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    /**
     * 关闭并移除最后一个PayActivity
     */
    public static int deleteActivity(){
        int position = -1;
        if(activitiesRef != null){
            for(int i = 0;i<activitiesRef.size();i++){
                // Later matches overwrite position, so the last PayActivity wins: with PayActivity
                // at indices 1 and 3, index 3 is closed. Collected references yield null and never
                // match.
                if(activitiesRef.get(i).get() instanceof PayActivity){
                    position = i;
                }
            }
        }else return position;
        if(position >= 0 && activitiesRef.size() > position){
            // The referent may already be collected, so it is only finished if present; the stale
            // reference is removed either way.
            if(activitiesRef.get(position).get() != null)
                activitiesRef.get(position).get().finish();
            activitiesRef.get(position).clear();
            activitiesRef.remove(position);
        }
        return position;
    }

    /**
     * 关闭并移除指定的activity(position为-1时按实例查找)
     */
    public static <T>int deleteActivity(T activity,int position){
        // Position -1 means search by identity, with the last match winning. The index removed is
        // returned, or -1 if none.
        if(position == -1){
            if(activitiesRef != null) {
                for(int i = 0;i<activitiesRef.size();i++){
                    if(activitiesRef.get(i).get() == activity){
                        position = i;
                    }
                }
            }else return position;
            if(position >= 0 && activitiesRef.size() > position){
                ((Activity)activity).finish();
                activitiesRef.get(position).clear();
                activitiesRef.remove(position);
            }
            return position;
        }else {
            // With a null list or an out-of-range index nothing is touched and -1 is returned.
            if (activitiesRef != null && position >= 0 && activitiesRef.size() > position) {
                if (activitiesRef.get(position).get() != null)
                    activitiesRef.get(position).get().finish();
                activitiesRef.get(position).clear();
                activitiesRef.remove(position);
                return position;
            }
            return -1;
        }
    }

    public static void addActivity(Activity activity){
        //判断隔离
        if(activitiesRef != null && !containsActivity(activity)) {
            activitiesRef.add(new SoftReference<>(activity));
        }
    }

    //列表中存的是SoftReference,需按引用的实例比较
    private static boolean containsActivity(Activity activity){
        for(SoftReference<Activity> reference : activitiesRef){
            if(reference.get() == activity){
                return true;
            }
        }
        return false;
    }
    /**
     * description ：配置数据库
     */
    private void setGreenDao() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so stored data does not survive an upgrade.
        mHelper = new DaoMaster.DevOpenHelper(this, "xbb-db", null);
        db = mHelper.getWritableDatabase();
        mDaoMaster = new DaoMaster(db);
        mDaoSession = mDaoMaster.newSession();
    }

    /**
     * Null until onCreate has run setGreenDao.
     */
    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static SQLiteDatabase getDb() {
        return db;
    }
}
