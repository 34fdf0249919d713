// Stand-in for the scanner module's front light (torch) setting: on, off, or following the light sensor.
package com.google.zxing.client.android.camera;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
