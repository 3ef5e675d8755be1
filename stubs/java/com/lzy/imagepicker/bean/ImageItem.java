// Stand-in for lzy imagepicker's ImageItem: one picked image, by absolute file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String path;
}
