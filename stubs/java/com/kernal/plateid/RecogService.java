// Stand-in for the plate recognition engine's com.kernal.plateid.RecogService. There is no engine
// here: a frame reads as the plate given by the system property "plateid.result" (none when unset);
// frames with no pixels are refused with error code -1.
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class RecogService extends Service {

    private final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

        private int nRet;

        public String[] doRecogDetail(PlateRecognitionParameter param) {
            if (param == null || param.picByte == null || param.picByte.length == 0
                    || param.width <= 0 || param.height <= 0) {
                nRet = -1;
                return new String[]{""};
            }
            nRet = 0;
            String plate = System.getProperty("plateid.result");
            return new String[]{plate == null ? "" : plate.trim()};
        }

        public int getnRet() {
            return nRet;
        }
    }
}
