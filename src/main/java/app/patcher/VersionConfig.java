/*
 * Holds the parsed version config: the list data download target, app version info and the events.
 * fromJson parses each entry of eventList in order through PatcherEvent.fromJson, so one malformed
 * event makes the whole parse throw. equals and hashCode cover all five fields and treat the
 * events as an ordered list.
 */
package app.patcher;

import hashing.HashUtils;

import app.strings.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VersionConfig {
    public final DownloadTarget listDataConfig;
    public final double appInfoVer;
    public final boolean appInfoForceUpdate;
    public final String appInfoNotice;
    public final ArrayList<PatcherEvent> eventList;

    public VersionConfig(DownloadTarget listDataConfig, double appInfoVer, boolean appInfoForceUpdate, String appInfoNotice, ArrayList<PatcherEvent> eventList) {
        this.listDataConfig = listDataConfig;
        this.appInfoVer = appInfoVer;
        this.appInfoForceUpdate = appInfoForceUpdate;
        this.appInfoNotice = appInfoNotice;
        this.eventList = eventList;
    }

    /**
     * Parses the version JSON. Its keys are taken to be the field names; the server format is not
     * documented in this tree.
     */
    public static VersionConfig fromJson(JSONObject json) throws JSONException {
        ArrayList<PatcherEvent> events = new ArrayList<>();
        JSONArray list = json.optJSONArray("eventList");
        // A missing eventList yields an empty list rather than null.
        for (int i = 0; list != null && i < list.length(); i++) {
            events.add(PatcherEvent.fromJson(list.getJSONObject(i)));
        }
        // listDataConfig is required; appInfoVer defaults to 0.0, appInfoForceUpdate to false and
        // appInfoNotice to an empty string.
        return new VersionConfig(DownloadTarget.fromJson(json.getJSONObject("listDataConfig")), json.optDouble("appInfoVer", 0.0),
                json.optBoolean("appInfoForceUpdate", false), json.optString("appInfoNotice", ""), events);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VersionConfig)) {
            return false;
        }
        VersionConfig versionConfig = (VersionConfig) obj;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
        if (!this.listDataConfig.equals(versionConfig.listDataConfig) || Double.compare(this.appInfoVer, versionConfig.appInfoVer) != 0 || this.appInfoForceUpdate != versionConfig.appInfoForceUpdate || !this.appInfoNotice.equals(versionConfig.appInfoNotice) || !this.eventList.equals(versionConfig.eventList)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The event list hash is added last without a further multiply by 31, so reordering events
        // changes the result.
        return this.eventList.hashCode() + StringUtils.mixHash(HashUtils.mixHashBoolean((Double.hashCode(this.appInfoVer) + (this.listDataConfig.hashCode() * 31)) * 31, 31, this.appInfoForceUpdate), 31, this.appInfoNotice);
    }

    @Override
    public final String toString() {
        return "VersionConfig(listDataConfig=" + this.listDataConfig + ", appInfoVer=" + this.appInfoVer + ", appInfoForceUpdate=" + this.appInfoForceUpdate + ", appInfoNotice=" + this.appInfoNotice + ", eventList=" + this.eventList + ")";
    }
}
