// Stand-in for Play Games services' Games, which can't be had here (Play services games and its game
// server are not served): sign-out, and achievements kept per signed-in player in this process.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;

public final class Games {
    public static final Api<GamesOptions> API = new Api<GamesOptions>("Games.API");
    public static final Scope SCOPE_GAMES = new Scope("https://www.googleapis.com/auth/games");

    public static final class GamesOptions {
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {
            public GamesOptions build() {
                return new GamesOptions();
            }
        }
    }

    /** Answers later on the main thread: success while the client is connected, else SIGN_IN_REQUIRED. */
    public static PendingResult<Status> signOut(final GoogleApiClient client) {
        return new PendingResult<Status>() {
            @Override
            public void setResultCallback(final ResultCallback<? super Status> callback) {
                new Handler(Looper.getMainLooper()).post(() ->
                        callback.onResult(new Status(client.isConnected() ? 0 : ConnectionResult.SIGN_IN_REQUIRED)));
            }
        };
    }

    public static final class Achievements {
        /** Action of the achievements screen. */
        public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_ACHIEVEMENTS";
        /** ArrayList<String> extra: the ids the player unlocked. */
        public static final String EXTRA_UNLOCKED = "unlocked";
        /** Bundle extra: each incremented id's steps. */
        public static final String EXTRA_STEPS = "steps";

        // Per account name: unlocked ids, and steps by id.
        private static final HashMap<String, ArrayList<String>> sUnlocked = new HashMap<String, ArrayList<String>>();
        private static final HashMap<String, Bundle> sSteps = new HashMap<String, Bundle>();

        public static void unlock(GoogleApiClient client, String id) {
            ArrayList<String> ids = unlocked(client);
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        public static void increment(GoogleApiClient client, String id, int numSteps) {
            Bundle steps = steps(client);
            steps.putInt(id, steps.getInt(id) + numSteps);
        }

        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW)
                    .putStringArrayListExtra(EXTRA_UNLOCKED, new ArrayList<String>(unlocked(client)))
                    .putExtra(EXTRA_STEPS, new Bundle(steps(client)));
        }

        private static ArrayList<String> unlocked(GoogleApiClient client) {
            return sUnlocked.computeIfAbsent(client.getSignedInAccountName(), player -> new ArrayList<String>());
        }

        private static Bundle steps(GoogleApiClient client) {
            return sSteps.computeIfAbsent(client.getSignedInAccountName(), player -> new Bundle());
        }
    }
}
