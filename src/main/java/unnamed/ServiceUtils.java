/*
 * Binds a caller to EQService and wraps the connection together with the context it was bound on,
 * so unbindFromService releases it on that same context.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import kx.com.app.equalizer.EQService;

public class ServiceUtils {

    public static class ServiceToken {
        final Context context;
        final ServiceConnection connection;

        ServiceToken(Context context, ServiceConnection connection) {
            this.context = context;
            this.connection = connection;
        }
    }

    /**
     * Binds to EQService, creating it if needed. Returns null when the bind fails.
     */
    public static ServiceToken bindToService(Context context, ServiceConnection connection) {
        if (context.bindService(new Intent(context, EQService.class), connection, Context.BIND_AUTO_CREATE)) {
            return new ServiceToken(context, connection);
        }
        return null;
    }

    public static void unbindFromService(ServiceToken token) {
        // Needs a token from a successful bind; a null token throws NullPointerException.
        token.context.unbindService(token.connection);
    }
}
