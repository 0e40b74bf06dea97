/*
 * Adds a hex encoding of the app's first signature to a JSON object under sig_hash, and leaves the
 * key out when package info or a signature is unavailable.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import org.json.JSONException;
import org.json.JSONObject;

class SignatureHashProvider extends ExternalFileStore
{
    private final Context context;

    SignatureHashProvider( Context context )
    {
        super(true, false);
        this.context = context;
    }

    @Override
    protected boolean readFromJson( JSONObject object ) throws JSONException
    {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try
        {
            // Any failure here is logged and leaves pi null, so the method still completes and
            // returns true without the key.
            pi = pm.getPackageInfo( context.getPackageName() , 64 );
        }
        catch ( Throwable th )
        {
            LogConfig.printError(th);
        }
        String sigHash = null;
        if ( pi != null && pi.signatures != null && pi.signatures.length > 0 )
        {
            // Only the first entry is used when the package reports several signatures.
            Signature sig = pi.signatures[0];
            if (sig != null)
                sigHash = app.util.HexUtils.toHex( sig.toByteArray() );
        }
        if ( sigHash != null )
        {
            object.put( "sig_hash", sigHash );
        }
        return true;
    }
}
