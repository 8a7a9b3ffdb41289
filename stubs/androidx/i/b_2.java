// Stand-in for the AndroidX Application base (obfuscated name kept); it adds nothing here.
package androidx.i;

import android.app.Application;

public class b_2 extends Application {
}
