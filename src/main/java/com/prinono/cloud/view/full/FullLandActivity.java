/*
 * Subclass of PreviewActivity that adds nothing; every behaviour is inherited.
 */
package com.prinono.cloud.view.full;

import com.prinono.cloud.view.preview.PreviewActivity;

public class FullLandActivity extends PreviewActivity {

}
