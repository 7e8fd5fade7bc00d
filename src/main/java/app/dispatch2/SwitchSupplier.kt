package app.dispatch2

import d.t_2 as BackCallbackImpl
import androidx.activity.OnBackPressedDispatcher as BackCallbackOwner
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.CameraQuirks
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.savedstate.SavedStateRegistryController
import androidx.sqlite.SQLiteDriver
import androidx.savedstate.SavedStateRegistryOwner
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobScheduler
import androidx.lifecycle.ViewModelStoreOwner
import cache.CachedValue
import camera.SmsRequest
import camera.ShareHost
import channels.DispatchTask
import androidx.work.impl.utils.EnqueueRunnable
import com.telvodor.tracelet.flutter.sync.HeadlessSyncInterceptor
import com.telvodor.tracelet.sdk.attestation.DeviceAttestor
import com.telvodor.tracelet.sdk.geofence.GeofenceManager
import com.telvodor.tracelet.sdk.motion.MotionDetector
import com.mapbox.maps.mapbox_maps.MapRecorderController
import com.posthog.surveys.PostHogSurveysDelegate
import config.SessionConfig
import controller.CameraController
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.util.Hidden
import app.diagnostics.DiagnosticsLogger
import ir.cafebazaar.flutter_poolakey.PaymentActivity
import com.google.android.gms.tasks.CancellationTokenSource
import media.MediaSession
import pipeline.CallbackSession
import androidx.camera.camera2.adapter.ZslControlImpl
import recording.SessionHolder
import resolution.ResolutionSource
import session.CameraAdapter
import session.CameraSessionHolder
import surveys.SurveysSetup
import androidx.work.impl.WorkContinuationImpl as WorkerTask
import java.io.File
import java.util.concurrent.Executor

/**
 * One CallFactory whose work is chosen by caseIndex. source must be the type that branch casts to,
 * or a ClassCastException is thrown, and any index above 28 falls to the quirk list.
 */
@Suppress("UNCHECKED_CAST")
public class SwitchSupplier(
	public val caseIndex: Int,
	public val source: Any?,
) : Function0<Any?> {
	override fun invoke(): Any? {
		when (caseIndex) {
			// The ":memory:" name opens a SQLite database that lives only while the connection is
			// open, with no file on disk.
			0 -> return (source as SQLiteDriver).open(":memory:"
				)
			1 -> {
				val it = source as SmsRequest
				val pager = it.valueRef.get() as CachedValue
				return pager
			}
			2 -> {
				return (source as Function0<*>).invoke() as Executor
			}
			3 -> {
				val owner = source as SavedStateRegistryOwner
				SavedStateRegistryController.create(
					owner
				).performAttach()
				return Unit
			}
			4 -> {
				val it = source as DiagnosticsLogger
				return it.context.getSharedPreferences("payekooh_record_tracking_diagnostics", Context.MODE_PRIVATE)
			}
			5 -> {
				val controller = source as CameraController
				return CameraAdapter(controller)
			}
			6 -> {
				// Each ordinal from 0 to 4 maps to the same number, and any other ordinal throws,
				// so a new constant in the enum behind ModeSource needs its own arm here.
				val ordinal = (source as Function0<Enum<*>>).invoke().ordinal
				return when (ordinal) {
					0 -> 0
					1 -> 1
					2 -> 2
					3 -> 3
					4 -> 4
					else -> throw NoWhenBranchMatchedException()
				}
			}
			7 -> {
				return (source as kotlin.Lazy<android.content.pm.PackageInfo>).value
			}
			8 -> {
				val it = source as SupportSQLiteOpenHelper
				val name = Hidden.get<String?>(it, "name")
				val context = Hidden.get<Context>(it, "context")
				val openHelper = Hidden.type("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$OpenHelper")
				val dbRef = Hidden.construct<Any>(Hidden.type("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$DBRefHolder"), null)
				// The no-backup directory is used only when a name is given and inNoBackupFilesDir
				// is set; a null name skips that path and goes to the helper unchanged.
				val helper: SQLiteOpenHelper = if (name != null && Hidden.get<Boolean>(it, "useNoBackupDirectory")) {
					// Place the database file inside the no-backup directory
					val noBackupFilesDir = context.noBackupFilesDir
					val absolutePath = File(noBackupFilesDir, name).absolutePath
					Hidden.construct(openHelper, context, absolutePath, dbRef, Hidden.get(it, "callback"), Hidden.get(it, "allowDataLossOnRecovery"))
				} else {
					Hidden.construct(openHelper, context, name, dbRef, Hidden.get(it, "callback"), Hidden.get(it, "allowDataLossOnRecovery"))
				}
				// Write-ahead logging is set on the helper before it is returned, so callers get
				// the configured mode.
				helper.setWriteAheadLoggingEnabled(Hidden.get(it, "writeAheadLoggingEnabled"))
				return helper
			}
			9 -> {
				(source as DispatchTask).run(
				)
				return Unit
			}
			10 -> {
				val it = source as SurveysSetup

				var surveysUi: PostHogSurveysDelegate? = null
				// The lookup is by reflection, and Throwable is caught, so a missing class, a
				// missing Context constructor or a failing constructor all end with surveysUi left
				// null.
				try {
					// If the user has the PostHog Compose Surveys dependency, we'll initialize it
					val composeClass =
						Class.forName("com.posthog.android.surveys.compose.PostHogSurveysComposeDelegate")
					val composeConstr = composeClass.getConstructor(Context::class.java)
					val delegate = composeConstr.newInstance(it.context) as PostHogSurveysDelegate
					it.postHog.logger.info("Surveys: auto-discovered Compose UI delegate.")
					surveysUi = delegate
				} catch (e: Throwable) {
					// Compose surveys not found fallback to default
					it.postHog.logger.info("Surveys: Compose UI module not found, using default delegate: $e")
				}

				// This is null whenever auto-discovery failed, and non-null only when the Compose
				// delegate was built.
				return surveysUi
			}
			11 -> {
				val controller = (source as SessionHolder).controller
				// This is false when the controller's settings are disabled. Otherwise it is true
				// when there is no session, when the session is neither recording nor paused, or
				// when it is closing with camera settings enabled.
				val `return` = if (!controller.settings.enabled) false else {
					val session = controller.session
					if (session == null) true else when {
						!session.recording.get() && !session.paused -> true
						session.closing && session.camera.settings.enabled -> true
						else -> false
					}
				}
				return `return`
			}
			12 -> {
				return SessionConfig(
					(source as CameraSessionHolder).builderProvider.newBuilder().apply {
						// The builder is unlocked before it is wrapped in SessionConfig.
						locked = false
					}
				)
			}
			13 -> {
				return Hidden.callStatic(
					Hidden.type("androidx.lifecycle.SavedStateHandleSupport"), "getSavedStateHandlesVM", source as ViewModelStoreOwner
				)
			}
			14 -> {
				return HeadlessSyncInterceptor.a(source as HeadlessSyncInterceptor)
			}
			15 -> {
				return MotionDetector.e(source as MotionDetector)
			}
			16 -> {
				// The wrapper token's cancel hook cancels the Play token source it is linked to.
				return (source as CancellationTokenSource).cancel()
			}
			17 -> {
				return MapRecorderController.a(
					source as Function1<Any?, Any?>
				)
			}
			18 -> {
				return BackCallbackImpl(source as BackCallbackOwner
				)
			}
			19 -> {
				val it = source as ShareHost
				// For a package "com.example.app", the authority is
				// "com.example.app.flutter.share_provider". The activity's package is preferred,
				// and the context's is used only when there is no activity.
				return ((it.activity ?: it.context).packageName) + ".flutter.share_provider"
			}
			20 -> {
				val task = source as WorkerTask
				EnqueueRunnable.enqueue(task)
				return Unit
			}
			21 -> {
				val cleanup = source as WorkManagerImpl
				val context = cleanup.applicationContext
				// On API 34 and above, jobs in the namespaced scheduler are cleared first. Jobs in
				// the default scheduler are then cancelled one by one by id.
				SystemJobScheduler.cancelAllInAllNamespaces(context)
				// The transaction and the rescheduling come after all cancellations, so jobs
				// scheduled again are not cancelled by this same pass.
				val database = cleanup.workDatabase
				database.workSpecDao().resetScheduledState()
				Schedulers.schedule(cleanup.configuration, database, cleanup.schedulers)
				return Unit
			}
			22 -> {
				// The cancellation error is reported before finish(), so the pending result is
				// answered before the activity goes away.
				PaymentActivity.Companion.result.error("PURCHASE_CANCELLED", "Purchase flow has been canceled", null)
				(source as PaymentActivity).finish()
				return Unit
			}
			23 -> {
				// The array is returned as outputSizes gives it, which may be null.
				return (source as ResolutionSource).configMap.outputSizes(34)
			}
			24 -> {
				return DeviceAttestor.d(source as DeviceAttestor
				)
			}
			25 -> {
				val it = source as CallbackSession
				return MediaSession(it.session)
			}
			26 -> {
				val c = source as ZslControlImpl
				// checkNotNull throws IllegalStateException when the characteristics lack a stream
				// configuration map.
				return checkNotNull(
					Hidden.get<CameraMetadata>(c, "cameraMetadata").get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
				) as StreamConfigurationMap
			}
			27 -> {
				return GeofenceManager.e(source as GeofenceManager)
			}
			28 -> {
				// outputSizes can return null for a format the map does not support. That null
				// becomes an empty list here.
				return (source as CamcorderProfileResolutionQuirk).getSupportedResolutions()
			}
			else -> {
				// The quirk list is built from the camera metadata by CameraQuirks itself, in the order of
				// its checks, each one allowed or refused by the QuirkSettings in force.
				return (source as CameraQuirks).quirks
			}
		}
	}
}
