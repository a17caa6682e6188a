/*
 * Runs as a Runnable against a CastRemoteDisplayLocalService: it logs the service's zzr flag and,
 * when that flag is false, logs a warning and stops the service with stopSelf.
 */
package com.google.android.gms.cast;

final class ServiceStartCheck implements Runnable {
    private CastRemoteDisplayLocalService service;

    ServiceStartCheck(CastRemoteDisplayLocalService castRemoteDisplayLocalService) {
        this.service = castRemoteDisplayLocalService;
    }

    public final void run() {
        CastRemoteDisplayLocalService.log(this.service, "onCreate after delay. The local service been started: " + this.service.zzr);
        if (!this.service.zzr) {
            CastRemoteDisplayLocalService.logWarning(this.service, "The local service has not been been started, stopping it");
            this.service.stopSelf();
        }
    }
}
