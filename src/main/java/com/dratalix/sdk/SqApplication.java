/*
 * Gives the SDK an application class that inherits everything from FqApplication.
 */
package com.dratalix.sdk;

import com.wan160.FqApplication;

public class SqApplication extends FqApplication {
}
