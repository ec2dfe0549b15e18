/*
 * Torch control shared by both implementations that FlashlightFactory can return.
 */
package com.jalrevel.app.suntorch;

import java.io.IOException;

public interface Flashlight {
    public void turnFlashOn()  throws IOException;
    public void turnFlashOff();
    public void releaseFlash();
}
