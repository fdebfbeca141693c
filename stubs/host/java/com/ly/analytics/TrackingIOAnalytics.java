// Stand-in for the TrackingIO analytics plug-in agent: records what it receives like StubAnalytics,
// under the name the SDK's show report looks for.
package com.ly.analytics;

public class TrackingIOAnalytics extends StubAnalytics {
    private static TrackingIOAnalytics sInstance;

    public static TrackingIOAnalytics getInstance() {
        if (sInstance == null) {
            sInstance = new TrackingIOAnalytics();
        }
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "TrackingIOAnalytics";
    }
}
