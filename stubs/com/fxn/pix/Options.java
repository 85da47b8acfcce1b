// Stand-in for the Pix image picker options: how many images and which request code.
package com.fxn.pix;

public class Options {
    private int count = 1;
    private int requestCode = 0;

    public static Options init() {
        return new Options();
    }

    public Options setCount(int count) {
        this.count = count;
        return this;
    }

    public Options setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public int getCount() {
        return count;
    }

    public int getRequestCode() {
        return requestCode;
    }
}
