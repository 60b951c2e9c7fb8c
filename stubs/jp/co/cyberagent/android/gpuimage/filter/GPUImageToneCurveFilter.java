// Stand-in for the GPUImage renderer's GPUImageToneCurveFilter: reads the curve file (.acv) from
// the stream given to setFromCurveFileInputStream, keeps its bytes and closes the stream.
package jp.co.cyberagent.android.gpuimage.filter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GPUImageToneCurveFilter extends GPUImageFilter {

    private byte[] curveFile;

    public void setFromCurveFileInputStream(InputStream input) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            input.close();
            curveFile = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
