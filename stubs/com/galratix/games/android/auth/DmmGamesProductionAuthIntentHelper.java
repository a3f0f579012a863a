// Stand-in for the production sign-in service's client, which this build does not hold: it signs in
// through the sandbox login screen against the local server (stubs/server), so the user check gets
// an open id and access token as in the sandbox.
package com.galratix.games.android.auth;

import com.galratix.games.android.auth.sandbox.DmmGamesSandboxAuthIntentHelper;

public class DmmGamesProductionAuthIntentHelper extends DmmGamesSandboxAuthIntentHelper {
}
