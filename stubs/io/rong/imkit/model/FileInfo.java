// Stand-in for the RongCloud IM kit's FileInfo (io.rong.imkit.model), which is not served: the
// chosen file that file pickers hand back in a Serializable set; only the members the app calls.
package io.rong.imkit.model;

import java.io.Serializable;

public class FileInfo implements Serializable {
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
