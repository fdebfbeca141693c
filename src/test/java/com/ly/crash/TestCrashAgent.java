package com.ly.crash;

/** A crash agent the game does not list, and a class in the crash package that is no agent. */
public class TestCrashAgent extends StubCrashAgent {
    private static final TestCrashAgent sInstance = new TestCrashAgent();

    public static TestCrashAgent getInstance() {
        return sInstance;
    }

    @Override
    public String getAgentName() {
        return "TestCrash";
    }

    public static class NotAnAgent {
        public static NotAnAgent getInstance() {
            return new NotAnAgent();
        }
    }
}
