/*
 * Packs many unrelated lazy initializers and callbacks into one Function0. The constructor fixes a
 * case number and a source object, and each invoke runs that one case against the source. The
 * cases open databases, build SQLite, camera and WorkManager helpers, read preferences, cancel or
 * enqueue work, and assemble per-camera device quirk lists. The last branch builds the quirk list
 * and runs for any number outside 0 to 28. Nothing is kept between calls except the two
 * constructor values, so each invoke redoes its work and may return new objects or repeat side
 * effects.
 */
package app.dispatch2

import d.t_2 as BackCallbackImpl
import androidx.activity.OnBackPressedDispatcher as BackCallbackOwner
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.params.StreamConfigurationMap
import android.os.Build
import android.util.Log
import android.util.Size
import androidx.camera.camera2.compat.StreamConfigurationMapCompat
import androidx.camera.camera2.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.compat.quirk.CloseCaptureSessionOnVideoQuirk
import androidx.camera.camera2.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.compat.quirk.FinalizeSessionOnCloseQuirk
import androidx.camera.camera2.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.compat.quirk.QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk
import androidx.camera.camera2.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.compat.quirk.TextureViewIsClosedQuirk
import androidx.camera.camera2.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.compat.quirk.UltraWideFlashCaptureUnderexposureQuirk
import androidx.camera.camera2.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.camera.camera2.compat.quirk.CameraQuirks
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.camera2.pipe.CameraMetadata.Companion.isHardwareLevelLegacy as hasFlag
import androidx.camera.core.Logger
import androidx.camera.core.impl.Quirk
import androidx.camera.core.impl.QuirkSettings
import androidx.camera.core.impl.QuirkSettingsHolder
import androidx.camera.core.impl.Quirks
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
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor

/**
 * Each instance is bound to one case, and source must have the type that case casts it to, or
 * invoke throws. The unchecked-cast suppression covers generic casts such as Function0<Enum<*>>
 * and Lazy<PackageInfo>, whose type arguments the runtime cannot verify.
 */
@Suppress("UNCHECKED_CAST")
public class SwitchSupplier(
	public val caseIndex: Int,
	public val source: Any?,
) : Function0<Any?> {
	/**
	 * Returns whatever the selected case produces. That is a value, Unit for cases run only for
	 * their side effects, or null where case 10 finds no delegate.
	 */
	override fun invoke(): Any? {
		when (caseIndex) {
			// Opens a connection through the driver with SQLite's in-memory name, so nothing is
			// written to a database file.
			0 -> return (source as SQLiteDriver).open(":memory:"
				)
			1 -> {
				val it = source as SmsRequest
				// Reads the value currently held by valueRef and casts it, so a null or a value of
				// another type there fails with an exception.
				val pager = it.valueRef.get() as CachedValue
				return pager
			}
			2 -> {
				// Invokes the stored factory on every call and casts its result to Executor.
				return (source as Function0<*>).invoke() as Executor
			}
			3 -> {
				val owner = source as SavedStateRegistryOwner
				// Creates a fresh SavedStateRegistryController for the owner and attaches it. Only
				// that attach side effect remains, since the controller is not returned.
				SavedStateRegistryController.create(
					owner
				).performAttach()
				return Unit
			}
			4 -> {
				val it = source as DiagnosticsLogger
				// Returns the private SharedPreferences of that name from the logger's context, so
				// repeated calls reach the same preferences.
				return it.context.getSharedPreferences("payekooh_record_tracking_diagnostics", Context.MODE_PRIVATE)
			}
			5 -> {
				val controller = source as CameraController
				return CameraAdapter(controller)
			}
			6 -> {
				// Maps ordinals 0 to 4 to the same integer. For example, an ordinal of 3 returns
				// 3, while an ordinal of 5 throws NoWhenBranchMatchedException.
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
				// Reading value runs the lazy initializer on first access, and later calls return
				// the same PackageInfo.
				return (source as kotlin.Lazy<android.content.pm.PackageInfo>).value
			}
			8 -> {
				val it = source as SupportSQLiteOpenHelper
				// Builds the framework open helper by hand from the support helper's name,
				// context, callback, data-loss flag and write-ahead flag, all read through Hidden.
				val name = Hidden.get<String?>(it, "name")
				val context = Hidden.get<Context>(it, "context")
				val openHelper = Hidden.type("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$OpenHelper")
				val dbRef = Hidden.construct<Any>(Hidden.type("androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$DBRefHolder"), null)
				// The no-backup directory is used only when a name exists and useNoBackupDirectory
				// is set. A null name always goes to the else branch, where SQLiteOpenHelper
				// treats it as an in-memory database.
				val helper: SQLiteOpenHelper = if (name != null && Hidden.get<Boolean>(it, "useNoBackupDirectory")) {
					// Place the database file inside the no-backup directory
					val noBackupFilesDir = context.noBackupFilesDir
					// For a name of app.db, this is the absolute path of app.db inside
					// noBackupFilesDir.
					val absolutePath = File(noBackupFilesDir, name).absolutePath
					Hidden.construct(openHelper, context, absolutePath, dbRef, Hidden.get(it, "callback"), Hidden.get(it, "allowDataLossOnRecovery"))
				} else {
					Hidden.construct(openHelper, context, name, dbRef, Hidden.get(it, "callback"), Hidden.get(it, "allowDataLossOnRecovery"))
				}
				// Write-ahead logging is set before the helper is returned and before anything
				// opens it, so the first open already uses the chosen mode.
				helper.setWriteAheadLoggingEnabled(Hidden.get(it, "writeAheadLoggingEnabled"))
				return helper
			}
			// Runs the task synchronously on the calling thread.
			9 -> {
				(source as DispatchTask).run(
				)
				return Unit
			}
			10 -> {
				val it = source as SurveysSetup

				// Stays null unless the Compose delegate loads. A null return is the fallback the
				// log message below reports.
				var surveysUi: PostHogSurveysDelegate? = null
				// Catching Throwable rather than Exception also covers linkage errors, such as a
				// class that is found but whose own dependencies are absent.
				try {
					// If the user has the PostHog Compose Surveys dependency, we'll initialize it
					val composeClass =
						Class.forName("com.posthog.android.surveys.compose.PostHogSurveysComposeDelegate")
					// Needs a public constructor that takes a single Context. If the class exists
					// without one, getConstructor throws and the catch falls back the same way as
					// for a missing class.
					val composeConstr = composeClass.getConstructor(Context::class.java)
					val delegate = composeConstr.newInstance(it.context) as PostHogSurveysDelegate
					it.postHog.logger.info("Surveys: auto-discovered Compose UI delegate.")
					surveysUi = delegate
				} catch (e: Throwable) {
					// Compose surveys not found fallback to default
					it.postHog.logger.info("Surveys: Compose UI module not found, using default delegate: $e")
				}

				return surveysUi
			}
			11 -> {
				val controller = (source as SessionHolder).controller
				// Decides as a chain. Disabled settings give false, and enabled settings with no
				// session give true. A session that is neither recording nor paused gives true, as
				// does one that is closing while its camera settings are enabled. For example, an
				// enabled controller whose session is recording and not closing returns false.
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
				// Clears locked on a new builder from the provider before the SessionConfig
				// receives it.
				return SessionConfig(
					(source as CameraSessionHolder).builderProvider.newBuilder().apply {
						locked = false
					}
				)
			}
			13 -> {
				// Calls the static getSavedStateHandlesVM in SavedStateHandleSupport by name with
				// the owner, and returns its result uncast.
				return Hidden.callStatic(
					Hidden.type("androidx.lifecycle.SavedStateHandleSupport"), "getSavedStateHandlesVM", source as ViewModelStoreOwner
				)
			}
			14 -> {
				return HeadlessSyncInterceptor.createEngine(source as HeadlessSyncInterceptor)
			}
			15 -> {
				return MotionDetector.createPendingIntent(source as MotionDetector)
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
				// Prefers the attached activity and falls back to the context. For a package named
				// a.b, the result is a.b.flutter.share_provider.
				return ((it.activity ?: it.context).packageName) + ".flutter.share_provider"
			}
			20 -> {
				val task = source as WorkerTask
				// Runs the continuation's enqueue step on the calling thread.
				EnqueueRunnable.enqueue(task)
				return Unit
			}
			21 -> {
				val cleanup = source as WorkManagerImpl
				val context = cleanup.applicationContext
				// From API 34 on, the job scheduler returned by getWmJobScheduler is cleared with
				// cancelAll first. Below API 34, only the per-job loop that follows runs.
				if (Build.VERSION.SDK_INT >= 34) {
					Hidden.callStatic<JobScheduler>(Hidden.type("androidx.work.impl.background.systemjob.JobSchedulerExtKt"), "getWmJobScheduler", context).cancelAll()
				}
				// The nullable cast yields null when the system returns no scheduler, and that
				// null is passed on to getPendingJobs as it is.
				val scheduler = context.getSystemService("jobscheduler") as JobScheduler?
				val jobs = Hidden.callStatic<List<JobInfo>?>(SystemJobScheduler::class.java, "getPendingJobs", context, scheduler)
				// Cancel every job this app still has registered with the system scheduler
				if (jobs != null && !jobs.isEmpty()) {
					for (info: JobInfo in jobs) {
						Hidden.callStatic<Any?>(SystemJobScheduler::class.java, "cancelJobById", scheduler, info.id)
					}
				}
				val database = cleanup.workDatabase
				// Resetting the scheduled state comes before Schedulers.schedule. This way the
				// work whose jobs were cancelled above is treated as unscheduled and can be handed
				// to the schedulers again.
				database.workSpecDao().resetScheduledState()
				Schedulers.schedule(cleanup.configuration, database, cleanup.schedulers)
				return Unit
			}
			22 -> {
				// The pending purchase result receives the cancellation error before the activity
				// finishes, so the reply is sent while the activity still exists.
				PaymentActivity.Companion.result.error("PURCHASE_CANCELLED", "Purchase flow has been canceled", null)
				(source as PaymentActivity).finish()
				return Unit
			}
			23 -> {
				// Asks the configuration map for its output sizes for format code 34, the same
				// code that case 28 queries.
				return (source as ResolutionSource).configMap.outputSizes(34)
			}
			24 -> {
				return DeviceAttestor.newNonce(source as DeviceAttestor
				)
			}
			25 -> {
				val it = source as CallbackSession
				// Wraps the callback session's session in a new MediaSession on every call.
				return MediaSession(it.session)
			}
			26 -> {
				val c = source as ZslControlImpl
				// checkNotNull throws IllegalStateException when the metadata holds no stream
				// configuration map, so the cast only sees non-null values.
				return checkNotNull(
					Hidden.get<CameraMetadata>(c, "cameraMetadata").get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP)
				) as StreamConfigurationMap
			}
			27 -> {
				return GeofenceManager.createPendingIntent(source as GeofenceManager)
			}
			28 -> {
				// Reads the quirk's streamConfigurationMapCompat through Hidden and asks it for
				// the sizes for format code 34.
				val sizes: Array<Size>? = Hidden.get<StreamConfigurationMapCompat>(source as CamcorderProfileResolutionQuirk, "streamConfigurationMapCompat").getOutputSizes(34)
				// A null array becomes an empty list, so this case never returns null.
				val list = sizes?.toList() ?: emptyList()
				// The list is logged only when debug logging is on for the CXCP tag.
				if (Logger.isDebugEnabled("CXCP")) {
					Log.d("CXCP", "supportedResolutions = $list")
				}
				return list
			}
			else -> {
				// Every case number outside 0 to 28 ends here, including negative ones. Checked
				// failures from reading the quirk settings are rethrown as AssertionError.
				val holder = QuirkSettingsHolder.instance()
				val deviceQuirks = try {
					holder.get()
				} catch (e: ExecutionException) {
					throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
				} catch (e: InterruptedException) {
					throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
				}
				// Collects the quirks that apply to this camera. It stays empty when no metadata
				// is available.
				val list = ArrayList<Quirk>()
				// Null metadata skips every device check and leads to the error log and the empty
				// Quirks at the end of this branch.
				val characteristics = Hidden.get<CameraMetadata?>(source as CameraQuirks, "cameraMetadata")
				if (characteristics != null) {
					val manufacturer = android.os.Build.MANUFACTURER
					val brand = android.os.Build.BRAND
					val model = android.os.Build.MODEL
					// Each manufacturer flag is true when either MANUFACTURER or BRAND matches,
					// ignoring case. A device whose brand matches but whose manufacturer string
					// differs still counts.
					val isSamsung = manufacturer.equals("Samsung", true) || brand.equals("Samsung", true)
					val isHuawei = manufacturer.equals("Huawei", true) || brand.equals("Huawei", true)
					val isOppo = manufacturer.equals("Oppo", true) || brand.equals("Oppo", true)
					val isMotorola = manufacturer.equals("Motorola", true) || brand.equals("Motorola", true)
					val isXiaomi = manufacturer.equals("Xiaomi", true) || brand.equals("Xiaomi", true)
					// Both case forms are made once because the lists below are compared against
					// different ones. Each list must hold its entries in the case it is checked
					// with.
					val upperModel = model.uppercase()
					val lowerModel = model.lowercase()

					// Read only where a check needs the lens direction
					fun lensFacing() =
						characteristics.get(CameraCharacteristics.LENS_FACING) as Int?

					if (deviceQuirks.allow(AeFpsRangeLegacyQuirk::class.java, characteristics.hasFlag)) {
						// Every quirk below follows one pattern. The device test is computed and
						// passed to allow, the quirk settings decide, and only then is an instance
						// added. Here the device test is hasFlag on the metadata.
						list.add(AeFpsRangeLegacyQuirk(characteristics))
					}

					// Only a matching manufacturer below API 33 reads the lens direction, since
					// lensFacing reads the metadata on each call. For example, a matching device
					// at API 34 gives false without reading it.
					val afRegionApplies = if (!isSamsung) false else if (android.os.Build.VERSION.SDK_INT < 33) lensFacing() == CameraCharacteristics.LENS_FACING_FRONT else false
					if (deviceQuirks.allow(AfRegionFlipHorizontallyQuirk::class.java, afRegionApplies)) {
						list.add(AfRegionFlipHorizontallyQuirk())
					}

					characteristics.hasFlag
					// This quirk's device test is a fixed false, so whether it is added rests
					// wholly on how the quirk settings treat a false test.
					val aspectRatioOverridesProcessedImage = false
					if (deviceQuirks.allow(
							AspectRatioLegacyApi21Quirk::class.java,
							aspectRatioOverridesProcessedImage
						)
					) {
						list.add(AspectRatioLegacyApi21Quirk())
					}
					if (deviceQuirks.allow(
							CamcorderProfileResolutionQuirk::class.java,
							characteristics.hasFlag
						)
					) {
						// Built from this CameraQuirks' own streamConfigurationMapCompat, the same
						// field that case 28 later reads from the quirk.
						list.add(CamcorderProfileResolutionQuirk(Hidden.get(source, "streamConfigurationMapCompat")))
					}
					// Because && stops early, lensFacing is read only after the upper-case model
					// is found in AFFECTED_MODELS.
					if (deviceQuirks.allow(
							CameraNoResponseWhenEnablingFlashQuirk::class.java,
							CameraNoResponseWhenEnablingFlashQuirk.AFFECTED_MODELS.contains(upperModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_BACK
						)
					) {
						list.add(CameraNoResponseWhenEnablingFlashQuirk())
					}
					// A fixed false device test, like the aspect-ratio quirk above.
					if (deviceQuirks.allow(CaptureSessionStuckQuirk::class.java, false)) {
						list.add(CaptureSessionStuckQuirk())
					}
					// A fixed true device test, as for FinalizeSessionOnCloseQuirk below, so both
					// rest on how the settings treat a true test.
					if (deviceQuirks.allow(CloseCaptureSessionOnVideoQuirk::class.java, true)) {
						list.add(CloseCaptureSessionOnVideoQuirk())
					}
					if (deviceQuirks.allow(
							ConfigureSurfaceToSecondarySessionFailQuirk::class.java,
							characteristics.hasFlag
						)
					) {
						list.add(ConfigureSurfaceToSecondarySessionFailQuirk())
					}
					if (deviceQuirks.allow(FinalizeSessionOnCloseQuirk::class.java, true)) {
						list.add(FinalizeSessionOnCloseQuirk())
					}
					// The prefix list is matched with contains, so a prefix found anywhere in the
					// upper-case model counts, not only at its start.
					if (deviceQuirks.allow(FlashTooSlowQuirk::class.java, Hidden.getStatic<List<String>>(FlashTooSlowQuirk::class.java, "AFFECTED_MODEL_PREFIXES").any { upperModel.contains(it) }
							&& lensFacing() == CameraCharacteristics.LENS_FACING_BACK)
					) {
						list.add(FlashTooSlowQuirk())
					}
					// Looks up the lower-case model in the front-camera list, then requires a
					// front lens.
					if (deviceQuirks.allow(
							ImageCaptureFailWithAutoFlashQuirk::class.java,
							Hidden.getStatic<List<String>>(ImageCaptureFailWithAutoFlashQuirk::class.java, "BUILD_MODELS_FRONT_CAMERA").contains(lowerModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
						)
					) {
						list.add(ImageCaptureFailWithAutoFlashQuirk())
					}
					// Matches either a front-camera list model with a front lens, or any model in
					// the second list with any lens. The parentheses tie the lens check to the
					// first list only.
					if (deviceQuirks.allow(
							ImageCaptureFlashNotFireQuirk::class.java,
							(Hidden.getStatic<List<String>>(ImageCaptureFlashNotFireQuirk::class.java, "BUILD_MODELS_FRONT_CAMERA").contains(lowerModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_FRONT)
								|| Hidden.getStatic<List<String>>(ImageCaptureFlashNotFireQuirk::class.java, "BUILD_MODELS").contains(lowerModel)
						)
					) {
						list.add(ImageCaptureFlashNotFireQuirk())
					}
					if (deviceQuirks.allow(
							ImageCaptureWashedOutImageQuirk::class.java,
							ImageCaptureWashedOutImageQuirk.BUILD_MODELS.contains(upperModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_BACK
						)
					) {
						list.add(ImageCaptureWashedOutImageQuirk())
					}
					// Looks up the lower-case model, then requires a back lens.
					if (deviceQuirks.allow(
							ImageCaptureWithFlashUnderexposureQuirk::class.java,
							Hidden.getStatic<List<String>>(ImageCaptureWithFlashUnderexposureQuirk::class.java, "BUILD_MODELS").contains(lowerModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_BACK
						)
					) {
						list.add(ImageCaptureWithFlashUnderexposureQuirk())
					}
					// Compares Build.DEVICE in lower case rather than the model, and never reads
					// the lens direction.
					if (deviceQuirks.allow(
							JpegHalCorruptImageQuirk::class.java,
							Hidden.getStatic<List<String>>(JpegHalCorruptImageQuirk::class.java, "KNOWN_AFFECTED_DEVICES").contains(Build.DEVICE.lowercase())
						)
					) {
						list.add(JpegHalCorruptImageQuirk())
					}
					if (deviceQuirks.allow(
							JpegCaptureDownsizingQuirk::class.java,
							Hidden.getStatic<Set<String>>(JpegCaptureDownsizingQuirk::class.java, "KNOWN_AFFECTED_FRONT_CAMERA_DEVICES").contains(lowerModel)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
						)
					) {
						// Adds the quirk as a single object rather than a new instance, so all
						// cameras share it.
						list.add(JpegCaptureDownsizingQuirk)
					}
					if (deviceQuirks.allow(
							PreviewOrientationIncorrectQuirk::class.java,
							characteristics.hasFlag
						)
					) {
						list.add(PreviewOrientationIncorrectQuirk())
					}
					// Another fixed false device test.
					if (deviceQuirks.allow(TextureViewIsClosedQuirk::class.java, false)) {
						list.add(TextureViewIsClosedQuirk())
					}
					// firstOrNull with equality acts as an exact contains check on the upper-case
					// model.
					if (deviceQuirks.allow(
							TorchFlashRequiredFor3aUpdateQuirk::class.java,
							(Hidden.getStatic<List<String>>(TorchFlashRequiredFor3aUpdateQuirk::class.java, "AFFECTED_PIXEL_MODELS").firstOrNull { affectedModel -> affectedModel == upperModel } != null)
								&& lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
						)
					) {
						list.add(TorchFlashRequiredFor3aUpdateQuirk(characteristics))
					}
					// Model names compare ignoring case, so an entry matches whatever case the
					// device reports. Each model counts only under its own manufacturer flag.
					if (deviceQuirks.allow(
							YuvImageOnePixelShiftQuirk::class.java,
							(isMotorola && model.equals("MotoG3", true))
								|| (isSamsung && (model.equals("SM-G532F", true)
									|| model.equals("SM-J700F", true)
									|| model.equals("SM-A920F", true)
									|| model.equals("SM-J415F", true)))
								|| (isXiaomi && model.equals("Mi A1", true))
						)
					) {
						list.add(YuvImageOnePixelShiftQuirk())
					}
					if (deviceQuirks.allow(
							PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java,
							(isHuawei && model.equals("HUAWEI ALE-L04", true))
								|| (isSamsung && (model.equals("sm-j320f", true)
									|| model.equals("sm-j700f", true)
									|| model.equals("sm-j111f", true)
									|| model.equals("sm-j510fn", true)))
								|| (isOppo && model.equals("A37F", true))
						)
					) {
						list.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
					}
					// Applies to every camera whenever the manufacturer flag is set, with no model
					// or lens check.
					if (deviceQuirks.allow(
							PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java,
							isHuawei
						)
					) {
						list.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
					}
					// Needs both the manufacturer flag and hasFlag.
					if (deviceQuirks.allow(
							QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk::class.java,
							isSamsung && characteristics.hasFlag
						)
					) {
						list.add(QuickSuccessiveImageCaptureFailsRepeatingRequestQuirk())
					}
					// Pixel 4 XL counts only on API 29.
					if (deviceQuirks.allow(
							ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java,
							Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isBluStudioX10")
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isItelW6004")
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isVivo1805")
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isPositivoTwist2Pro")
								|| ("pixel 4 xl".equals(
									model,
									true
								) && android.os.Build.VERSION.SDK_INT == 29)
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isMotoE13")
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isSamsungTabA8")
								|| Hidden.call<Boolean>(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.Companion, "isSamsungA53")
						)
					) {
						// The tests run left to right and stop at the first true one, so later
						// Companion helpers are not called once an earlier one matches.
						list.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
					}
					// An exact model match ignoring case, so a model name that adds a suffix to
					// this string does not match.
					if (deviceQuirks.allow(
							TemporalNoiseQuirk::class.java,
							"Pixel 8".equals(model, true) && lensFacing() == CameraCharacteristics.LENS_FACING_FRONT
						)
					) {
						list.add(TemporalNoiseQuirk())
					}
					// Matches the lower-case model in the set, or the single listed model under
					// its manufacturer flag, with no lens check.
					if (deviceQuirks.allow(
							ImageCaptureFailedForVideoSnapshotQuirk::class.java,
							(Hidden.getStatic<Set<String>>(ImageCaptureFailedForVideoSnapshotQuirk::class.java, "PROBLEMATIC_UNI_SOC_MODELS").contains(lowerModel) ||
								(isHuawei && model.equals("FIG-LX1", true)))
						)
					) {
						list.add(ImageCaptureFailedForVideoSnapshotQuirk())
					}
					// The device test is left entirely to the quirk's own isEnabled.
					if (deviceQuirks.allow(
							AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java,
							AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk.isEnabled()
						)
					) {
						list.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
					}
					// Prefixes are searched anywhere in the lower-case model, and a back lens is
					// then required.
					if (deviceQuirks.allow(
							UltraWideFlashCaptureUnderexposureQuirk::class.java,
							UltraWideFlashCaptureUnderexposureQuirk.BUILD_MODEL_PREFIXES.any { lowerModel.contains(it) }
								&& lensFacing() == CameraCharacteristics.LENS_FACING_BACK
						)
					) {
						list.add(UltraWideFlashCaptureUnderexposureQuirk())
					}

					val cameraQuirks = Quirks(list)
					Logger.d("CameraQuirks", "camera2 CameraQuirks = ${Quirks.toString(cameraQuirks)}")
					return cameraQuirks
				}

				// Reached only with null metadata. The error is logged only when error logging is
				// on for CXCP, and an empty Quirks is still returned, so this branch never returns
				// null.
				if (Logger.isErrorEnabled("CXCP")) {
					Log.e("CXCP", "Failed to enable quirks: camera metadata injection failed")
				}
				return Quirks(list)
			}
		}
	}
}

/** The quirk settings' check, under the name the quirk list above calls it by. */
private fun QuirkSettings.allow(quirk: Class<out Quirk>, enabledOnDevice: Boolean) = shouldEnableQuirk(quirk, enabledOnDevice)
