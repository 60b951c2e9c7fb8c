/*
 * Scans CommonUtilities.SDCardPath once, in onCreate, for files ending in .jpg, .jpeg or .png in
 * any case, and passes their absolute paths to a vertical NewCreationAdapter. paths and isClicked
 * are filled together, so key i in the map matches entry i in the list.
 */
package beauty.makup.photoeditor.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import beauty.makup.photoeditor.R;
import beauty.makup.photoeditor.Utils.CommonUtilities;
import beauty.makup.photoeditor.adapter.NewCreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the images saved in CommonUtilities.SDCardPath as NewCreationAdapter cards, none selected.
 */
public class MyCreationActivity extends Activity {

    private RecyclerView rvMyCreation;
    private ArrayList<String> paths = new ArrayList<String>();
    private HashMap<Integer, Boolean> isClicked = new HashMap<Integer, Boolean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        // listFiles returns null for a missing folder or for a path that is not a directory. Its
        // order is not specified, so the cards appear in whatever order the file system gives.
        File[] files = CommonUtilities.SDCardPath == null ? null : new File(CommonUtilities.SDCardPath).listFiles();
        if (files != null) {
            for (File file : files) {
                // Lowercasing the name lets "IMG.JPG" match as well.
                String name = file.getName().toLowerCase();
                if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                    // true is the adapter's "not selected" (its selection frame hidden)
                    isClicked.put(paths.size(), true);
                    paths.add(file.getAbsolutePath());
                }
            }
        }

        rvMyCreation = findViewById(R.id.rv_my_creation);
        rvMyCreation.setLayoutManager(new LinearLayoutManager(this));
        rvMyCreation.setAdapter(new NewCreationAdapter(this, paths, true, isClicked));
    }
}
