/*
 * Converts an AppModel to one flat JSON object and back. toJson writes version, platform and
 * strategy, then the fields of each present part (extra, detail, stats, flags, rating, limits,
 * task list), with tags and tasks as arrays, and returns null if anything throws outside its two
 * inner guarded blocks. fromJson reads the same flat object, rejects it unless version and
 * strategy are both non-negative, and builds each part only when its fields show it was there,
 * except flags and limits, which it sets whenever parsing gets that far. Both methods catch every
 * Throwable, so callers see only a null string or false.
 */
package net.youmi.android.appmodel;

import java.util.ArrayList;
import java.util.List;

import net.youmi.android.core.util.json.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * appmodel 转换用工具方法集合
 */
public class AppModelJson {

    /**
     * Log tag built from the simple class name, giving appmodel_AppModelJson.
     */
    public static final String TAG = "appmodel_" + AppModelJson.class.getSimpleName();

    /**
     * 将appmodel转换成为json格式
     *
     * @param appModel 要转换的对象
     * @return 如果转换失败，返回值为null
     */
    public static String toJson(AppModel appModel) {

        System.currentTimeMillis();

        // Stays null unless the whole object is built; any Throwable below, including one from a
        // null appModel, leaves it null.
        String ret = null;

        try {

            JSONObject jsonObject = new JSONObject();

            // fromJson never reads the platform back, and toJson never writes the expire that
            // fromJson reads.
            jsonObject.put("", appModel.getVersion());

            jsonObject.put("", appModel.getPlatform());

            jsonObject.put("", appModel.getStrategy());

            // extra
            AppExtra extra = appModel.getExtra();
            // Nullable strings are written only when set, so absent values are left out of the
            // object; weight is written unconditionally.
            if (extra != null) {
                if (extra.getUa() != null) {
                    jsonObject.put("", extra.getUa());
                }
                if (extra.getExtra() != null) {
                    jsonObject.put("", extra.getExtra());
                }
                if (extra.getRemark() != null) {
                    jsonObject.put("", extra.getRemark());
                }
                if (extra.getSsd() != null) {
                    jsonObject.put("", extra.getSsd());
                }
                if (extra.getMemo() != null) {
                    jsonObject.put("", extra.getMemo());
                }
                jsonObject.put("", extra.getWeight());
                // A negative loyal, e.g. -1, is left out, and fromJson then reads the missing
                // value back as 0.
                if (extra.getLoyal() >= 0) {
                    jsonObject.put("", extra.getLoyal());
                }
            }

            // detail
            AppDetail detail = appModel.getDetail();
            if (detail != null) {
                if (detail.getName() != null) {
                    jsonObject.put("", detail.getName());
                }
                if (detail.getTitle() != null) {
                    jsonObject.put("", detail.getTitle());
                }
                if (detail.getPackageName() != null) {
                    jsonObject.put("", detail.getPackageName());
                }
                if (detail.getIconUrl() != null) {
                    jsonObject.put("", detail.getIconUrl());
                }
                if (detail.getDescription() != null) {
                    jsonObject.put("", detail.getDescription());
                }
                if (detail.getCategory() != null) {
                    jsonObject.put("", detail.getCategory());
                }
                if (detail.getDeveloper() != null) {
                    jsonObject.put("", detail.getDeveloper());
                }
                if (detail.getSummary() != null) {
                    jsonObject.put("", detail.getSummary());
                }
                jsonObject.put("", detail.getSize());
                // A failure while copying tags is swallowed so the rest of the object is still
                // produced; null tags are skipped and an empty list writes no array.
                try {
                    ArrayList<String> tags = detail.getTags();
                    if (tags != null && tags.size() > 0) {
                        JSONArray tagsArray = new JSONArray();
                        for (int i = 0; i < tags.size(); i++) {
                            String tag = tags.get(i);
                            if (tag != null) {
                                tagsArray.put(tag);
                            }
                        }
                        jsonObject.put("", tagsArray);
                    }
                } catch (Throwable e) {
                }
            }

            // status

            AppStats appStats = appModel.getStats();
            // Source and channel are optional, while last time, count and state are always written
            // when stats exist.
            if (appStats != null) {
                if (appStats.getSource() != null) {
                    jsonObject.put("", appStats.getSource());
                }
                jsonObject.put("", appStats.getLastTime());
                if (appStats.getChannel() != null) {
                    jsonObject.put("", appStats.getChannel());
                }
                jsonObject.put("", appStats.getCount());
                jsonObject.put("", appStats.getState());
            }

            // flags

            AppFlags appFlags = appModel.getFlags();

            // Flags are written whole; fromJson creates a flags part for every input it gets that
            // far with, defaulting missing booleans to false and the update time to 0.
            if (appFlags != null) {
                jsonObject.put("", appFlags.isEnabled());
                jsonObject.put("", appFlags.isHidden());
                jsonObject.put("", appFlags.isNotified());
                jsonObject.put("", appFlags.isAutoOpen());
                jsonObject.put("", appFlags.getUpdateTime());
            }

            // rating

            AppRating appRating = appModel.getRating();
            if (appRating != null) {
                if (appRating.getComment() != null) {
                    jsonObject.put("", appRating.getComment());
                }
                jsonObject.put("", appRating.getScore());
                jsonObject.put("", appRating.getVotes());
            }

            // limits
            AppLimits appLimit = appModel.getLimits();
            if (appLimit != null) {
                jsonObject.put("", appLimit.getLimit());
                jsonObject.put("", appLimit.getDuration());
            }

            // tasks
            try {
                // A failure here is caught separately: the task array is not written, but
                // everything already written, interval included, is kept.
                AppTaskList tasklist = appModel.getTaskList();
                if (tasklist != null) {
                    jsonObject.put("", tasklist.getInterval());
                    List<AppTask> tasklist_list = tasklist.getTasks();
                    if (tasklist_list != null && tasklist_list.size() > 0) {
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < tasklist_list.size(); i++) {
                            AppTask appTask = tasklist_list.get(i);
                            if (appTask != null) {
                                JSONObject jsonObject1 = new JSONObject();

                                jsonObject1.put("", appTask.getKey());
                                jsonObject1.put("", appTask.getType());
                                jsonObject1.put("", appTask.getSize());

                                jsonArray.put(jsonObject1);
                            }
                        }
                        // If every task was null the array is empty and is not written.
                        if (jsonArray.length() > 0) {
                            jsonObject.put("", jsonArray);
                        }
                    }
                }
            } catch (Throwable e) {
            }

            // Reached only when every put above succeeded; toString gives the compact single-line
            // form.
            ret = jsonObject.toString();

        } catch (Throwable e) {

        }

        return ret;
    }

    /**
     * 将json字符串解析并填充到appModel中
     *
     * @param appModel 要填充的对象
     * @param jsonStr  json字符串
     * @return false表示解析失败，true表示解析成功
     */
    public static boolean fromJson(AppModel appModel, String jsonStr) {

        System.currentTimeMillis();

        if (jsonStr == null) return false;

        try {

            // 转换成为json
            JSONObject jsonObject = JsonUtils.toJSONObject(jsonStr);

            // Whether toJSONObject returns null or throws on bad input, the result is false.
            if (jsonObject == null) return false;

            // Both default to -1 so a missing value fails the check below; they are only validated
            // here and are not stored on appModel.
            int version = JsonUtils.optInt(jsonObject, "", -1);

            int strategy = JsonUtils.optInt(jsonObject, "", -1);


            // 必须包含版本号和策略号
            if (version < 0 || strategy < 0) return false;


            // Expire has its own catch, so a failure reading or setting it leaves expire untouched
            // and parsing goes on.
            try {
                long expire = JsonUtils.optLong(jsonObject, "", 0L);

                appModel.setExpire(expire);
            } catch (Throwable e) {
            }

            String ua = JsonUtils.optString(jsonObject, "", (String) null);

            String extra = JsonUtils.optString(jsonObject, "", (String) null);

            String remark = JsonUtils.optString(jsonObject, "", (String) null);

            String ssd = JsonUtils.optString(jsonObject, "", (String) null);

            String memo = JsonUtils.optString(jsonObject, "", (String) null);





            int weight = JsonUtils.optInt(jsonObject, "", 0);

            // loyal alone does not create the extra part: with every string null and weight 0,
            // e.g. only a loyal of 5, no AppExtra is set and the 5 is not kept.
            long loyal = JsonUtils.optLong(jsonObject, "", 0L);

            // 此处进行extra填充
            if (ua != null

                    || extra != null

                    || remark != null

                    || ssd != null

                    || memo != null


                    || weight > 0
                    ) {

                AppExtra appExtra = new AppExtra();

                appExtra.setUa(ua);

                appExtra.setExtra(extra);

                appExtra.setRemark(remark);

                appExtra.setSsd(ssd);

                appExtra.setMemo(memo);


                appExtra.setLoyal(loyal);

                appExtra.setWeight(weight);

                appModel.setExtra(appExtra);
            }


            String name = JsonUtils.optString(jsonObject, "", (String) null);

            String title = JsonUtils.optString(jsonObject, "", (String) null);

            String packageName = JsonUtils.optString(jsonObject, "", (String) null);

            String iconUrl = JsonUtils.optString(jsonObject, "", (String) null);

            String description = JsonUtils.optString(jsonObject, "", (String) null);

            String category = JsonUtils.optString(jsonObject, "", (String) null);

            String developer = JsonUtils.optString(jsonObject, "", (String) null);

            // size does not count toward creating the detail part; it is kept only if some string
            // field or a non-empty tags array is present.
            long size = JsonUtils.optLong(jsonObject, "", 0L);

            String summary = JsonUtils.optString(jsonObject, "", (String) null);

            JSONArray tags = JsonUtils.optJSONArray(jsonObject, "", (JSONArray) null);

            // 此处进行detail的填充
            if (name != null

                    || title != null

                    || packageName != null

                    || iconUrl != null

                    || description != null

                    || category != null

                    || developer != null

                    || summary != null

                    || (tags != null && tags.length() > 0)

                    ) {

                AppDetail appDetail = new AppDetail();

                appDetail.setName(name);

                appDetail.setTitle(title);

                appDetail.setPackageName(packageName);

                appDetail.setIconUrl(iconUrl);

                appDetail.setDescription(description);

                appDetail.setCategory(category);

                appDetail.setDeveloper(developer);

                appDetail.setSize(size);


                appDetail.setSummary(summary);

                if (tags != null && tags.length() > 0) {
                    for (int i = 0; i < tags.length(); i++) {

                        // Entries read as null are skipped, so only string tags are added.
                        String tag = JsonUtils.optStringAt(tags, i, (String) null);

                        if (tag != null) {
                            appDetail.addTag(tag);
                        }
                    }
                }

                appModel.setDetail(appDetail);
            }


            String source = JsonUtils.optString(jsonObject, "", (String) null);

            String channel = JsonUtils.optString(jsonObject, "", (String) null);

            int count = JsonUtils.optInt(jsonObject, "", 0);

            long lastTime = JsonUtils.optLong(jsonObject, "", 0L);

            int state = JsonUtils.optInt(jsonObject, "", 0);


            // Stats are created only when source or channel is present; e.g. a count of 3 with
            // neither leaves stats unset and the count is not kept.
            if (source != null

                    || channel != null

                    ) {

                AppStats appStatus = new AppStats();

                appStatus.setSource(source);

                appStatus.setChannel(channel);

                appStatus.setCount(count);

                appStatus.setLastTime(lastTime);

                appStatus.setState(state);

                appModel.setStats(appStatus);
            }

            AppFlags appFlags = new AppFlags();

            appFlags.setNotified(JsonUtils.optBoolean(jsonObject, "", false));

            appFlags.setAutoOpen(JsonUtils.optBoolean(jsonObject, "", false));

            appFlags.setEnabled(JsonUtils.optBoolean(jsonObject, "", false));

            appFlags.setHidden(JsonUtils.optBoolean(jsonObject, "", false));

            appFlags.setUpdateTime(JsonUtils.optLong(jsonObject, "", 0L));

            appModel.setFlags(appFlags);


            String comment = JsonUtils.optString(jsonObject, "", (String) null);

            long score = JsonUtils.optLong(jsonObject, "", 0L);

            long votes = JsonUtils.optLong(jsonObject, "", 0L);

            // Rating needs a comment or a positive score; votes alone, or with a score of 0, are
            // not kept.
            if (comment != null || score > 0) {

                AppRating appRating = new AppRating();

                appRating.setComment(comment);

                appRating.setScore(score);

                appRating.setVotes(votes);

                appModel.setRating(appRating);
            }

            int limit = JsonUtils.optInt(jsonObject, "", 0);

            long duration = JsonUtils.optLong(jsonObject, "", 0L);

            // Limits, like flags, are always set here, so input without either field still gives
            // limit 0 and duration 0.
            AppLimits appLimits = new AppLimits();

            appLimits.setLimit(limit);

            appLimits.setDuration(duration);

            appModel.setLimits(appLimits);

            // 任务列表

            long interval = JsonUtils.optLong(jsonObject, "", 0L);

            JSONArray taskArray = JsonUtils.optJSONArray(jsonObject, "", (JSONArray) null);

            // The task list, interval included, is created only for a non-empty task array; an
            // interval with no tasks is not kept.
            if (taskArray != null && taskArray.length() > 0) {

                AppTaskList appTaskList = new AppTaskList();

                appTaskList.setInterval(interval);

                appModel.setTaskList(appTaskList);

                if (taskArray != null) {
                    for (int k = 0; k < taskArray.length(); k++) {
                        JSONObject jObj = JsonUtils.optJSONObjectAt(taskArray, k, (JSONObject) null);

                        if (jObj != null) {
                            String k_key = JsonUtils.optString(jObj, "", (String) null);
                            // Type and size default to -1; an entry is kept if it has a key, a
                            // type of 0 or more, or a size above 0, so e.g. an object with no key,
                            // no type and size 0 is skipped.
                            int k_type = JsonUtils.optInt(jObj, "", -1);
                            int k_size = JsonUtils.optInt(jObj, "", -1);

                            if (k_key != null || k_type >= 0 || k_size > 0) {
                                AppTask appTask = new AppTask();
                                appTask.setKey(k_key);
                                appTask.setType(k_type);
                                appTask.setSize(k_size);

                                appTaskList.addTask(appTask);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any Throwable reports failure, but parts already passed to appModel's setters before
            // it are not undone.
            return false;
        }

        return true;
    }
}
