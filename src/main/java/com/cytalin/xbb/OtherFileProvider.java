/*
 * Empty FileProvider subclass; all file-sharing behaviour comes from FileProvider itself.
 */
package com.cytalin.xbb;

import android.support.v4.content.FileProvider;

public class OtherFileProvider extends FileProvider
{

}
