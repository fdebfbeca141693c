package com.ly.child;

import com.ly.core.utils.ResUtil;

/**
 * Keeps the SDK's resources and their package name for plug-ins, as ResUtil does.
 */
public class ResourcesUtil extends ResUtil {
}
