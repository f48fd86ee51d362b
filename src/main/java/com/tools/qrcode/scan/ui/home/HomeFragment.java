/*
 * Runs the scan tab. checkCamera checks the camera permission and asks for it once, optionally
 * after PermitDialogFragment. startCamera and bindCamera then bind a preview and an ML Kit frame
 * analyzer to the view's lifecycle. A picked image is decoded on a background thread and scanned
 * with the same client. Both paths end in onScanned, which may let the user choose among Wi-Fi
 * codes. onCodeFound then sets handling, beeps or vibrates, saves through HomeViewModel and opens
 * MainResultActivity. The camera is unbound when the tab hides or its view is destroyed, and
 * rebound on resume or show.
 */
package com.tools.qrcode.scan.ui.home;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ExperimentalGetImage;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.core.TorchState;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.barcode.qrcode.zscanner.R;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.tools.qrcode.scan.common.utils.DensityUtils;
import com.tools.qrcode.scan.common.utils.FlashUtils;
import com.tools.qrcode.scan.common.utils.ThreadUtils;
import com.tools.qrcode.scan.databinding.FragmentHomeBinding;
import com.tools.qrcode.scan.settings.AppSettings;
import com.tools.qrcode.scan.ui.common.BaseFragment;
import com.tools.qrcode.scan.ui.common.PermitDialogFragment;
import com.tools.qrcode.scan.ui.dialog.WiFiInfoSelectDialog;
import com.tools.qrcode.scan.ui.result.MainResultActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The scan tab: the camera preview with its scan frame, zoom and flash, or a picked image; a found
 * code is stored as a scanned record and shown on the result screen.
 */
public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";

    private FragmentHomeBinding binding;
    private HomeViewModel viewModel;
    /**
     * One client scans both camera frames and picked images. It lives as long as the fragment and
     * is closed in onDestroy, not with the view.
     */
    private final BarcodeScanner scanner = BarcodeScanning.getClient();
    /**
     * Created for each view in onCreateView and shut down in onDestroyView. A single thread means
     * frames are analysed one after another.
     */
    private ExecutorService analysisExecutor;
    /**
     * Kept so that stopCamera can unbind; it is set only once a camera has been bound.
     */
    private ProcessCameraProvider cameraProvider;
    /**
     * Null means no bound camera. startCamera returns early while it is set, and stopCamera clears
     * it so the next start binds again.
     */
    private Camera camera;
    /**
     * Created on the first beep and released in onDestroy.
     */
    private ToneGenerator toneGenerator;
    /** The camera permission is asked by itself once; afterwards only the enable button asks. */
    private boolean permissionAsked;
    /** Refused with "don't ask again": the enable button opens the app's settings instead. */
    private boolean deniedForever;
    /**
     * Set when the picker is launched and cleared when its result arrives; onResume does not start
     * the camera while it is set.
     */
    private boolean picking;
    /** A found code is being stored and opened; later frames are dropped until the tab resumes. */
    private volatile boolean handling;

    /**
     * Launchers are registered as field initialisers, because registerForActivityResult must be
     * called before the fragment is created.
     */
    private final ActivityResultLauncher<String> cameraPermission =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), this::onCameraPermission);
    /**
     * GetContent gives a null Uri when the user backs out; onImagePicked returns early on that.
     */
    private final ActivityResultLauncher<String> pickImage =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::onImagePicked);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentHomeBinding.inflate(inflater, container, false);
        // A new executor per view, because onDestroyView shuts down the previous one.
        analysisExecutor = Executors.newSingleThreadExecutor();
        binding.btnImgPick.setOnClickListener(view -> startPickImage());
        binding.btnAlbum.setOnClickListener(view -> startPickImage());
        binding.btnImgLight.setOnClickListener(view -> toggleTorch());
        binding.btnEnable.setOnClickListener(view -> {
            if (deniedForever) {
                // With "don't ask again", the system would not show the request, so the button
                // opens the app's settings instead.
                DensityUtils.openAppSettings(getContext());
            } else {
                requestCamera();
            }
        });
        binding.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (camera != null) {
                    // Linear zoom runs from 0 to 1 over the bar; with a max of 100, progress 30
                    // gives 0.3.
                    camera.getCameraControl().setLinearZoom(progress / (float) seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each tap moves the zoom a tenth of the way.
        binding.ivMinus.setOnClickListener(view -> binding.progressBar.setProgress(binding.progressBar.getProgress() - 10));
        // SeekBar clamps values outside 0..max, so taps at either end change nothing. The new
        // progress reaches the camera through onProgressChanged.
        binding.ivPlus.setOnClickListener(view -> binding.progressBar.setProgress(binding.progressBar.getProgress() + 10));

        float half = DensityUtils.dpToPx(inflater.getContext(), 120);
        // Moves the scan bar from half above to half below its laid-out place, with half equal to
        // 120 dp.
        TranslateAnimation sweep = new TranslateAnimation(0, 0, -half, half);
        sweep.setDuration(2000);
        sweep.setRepeatCount(Animation.INFINITE);
        // REVERSE sends the bar back the same way, so with the 2 s duration it sweeps down in 2 s
        // and up in 2 s, forever.
        sweep.setRepeatMode(Animation.REVERSE);
        binding.viewScanBar.startAnimation(sweep);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so actions posted through the activity's HomeViewModel reach
        // this tab.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        viewModel.getAction().observe(getViewLifecycleOwner(), action -> {
            // ACTION_NONE is the value the reset below passes, so this return skips it.
            if (action == HomeViewModel.ACTION_NONE) {
                return;
            }
            // Read once: the tab already scans, so only the pick action has more to do.
            viewModel.handleAction(HomeViewModel.ACTION_NONE);
            if (action == HomeViewModel.ACTION_PICK_IMAGE) {
                startPickImage();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Scanning starts again each time the tab comes back, e.g. after the result screen closes.
        handling = false;
        // A hidden tab or an open picker leaves the camera off; onHiddenChanged and onImagePicked
        // deal with those cases.
        if (!isHidden() && !picking) {
            checkCamera();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding unbinds the camera. A tab shown while not resumed is started by onResume instead.
        if (hidden) {
            stopCamera();
        } else if (isResumed()) {
            checkCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The camera is unbound before the executor stops and the binding is dropped. Later async
        // callbacks check binding for null.
        stopCamera();
        analysisExecutor.shutdown();
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed here rather than in onDestroyView because the field outlives the view.
        scanner.close();
        if (toneGenerator != null) {
            toneGenerator.release();
        }
    }

    private void checkCamera() {
        // With the permission granted, the no-permission view is hidden and the camera bound.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            binding.viewNoPermit.setVisibility(View.GONE);
            startCamera();
        } else if (!permissionAsked) {
            permissionAsked = true;
            // AppSettings decides, by a stored count, whether the explanation dialog is shown
            // first. Result 0 goes on to the system request; any other result shows the
            // no-permission view.
            if (AppSettings.shouldShowPermitDialog(getContext())) {
                AppSettings.increasePermitDialogCount(getContext());
                PermitDialogFragment.newInstance(result -> {
                    if (result == 0) {
                        requestCamera();
                    } else if (binding != null) {
                        binding.viewNoPermit.setVisibility(View.VISIBLE);
                    }
                }).show(getChildFragmentManager(), "permit");
            } else {
                requestCamera();
            }
        }
    }

    private void requestCamera() {
        cameraPermission.launch(Manifest.permission.CAMERA);
    }

    private void onCameraPermission(boolean granted) {
        // After a denial, shouldShowRequestPermissionRationale is false only when the user chose
        // "don't ask again", so this marks a permanent refusal.
        deniedForever = !granted && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        if (binding == null) {
            return;
        }
        binding.viewNoPermit.setVisibility(granted ? View.GONE : View.VISIBLE);
        // The result can arrive while the tab is hidden or paused; the camera then starts later in
        // onResume or onHiddenChanged.
        if (granted && isResumed() && !isHidden()) {
            startCamera();
        }
    }

    private void startCamera() {
        // Stops a second binding while a camera is already bound.
        if (camera != null) {
            return;
        }
        Context context = requireContext();
        ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        // The listener runs on the main thread. future.get() throws if the provider could not be
        // set up, and that lands in the catch.
        future.addListener(() -> {
            try {
                bindCamera(future.get());
            } catch (Exception e) {
                // No camera (or no camera service) here: the tab stays without a preview.
                Log.w(TAG, "no camera", e);
            }
        }, ContextCompat.getMainExecutor(context));
    }

    private void bindCamera(ProcessCameraProvider provider) throws Exception {
        // State can change while the provider loads: the view may be gone, the tab hidden, or
        // another call may have bound first.
        if (binding == null || camera != null || isHidden()) {
            return;
        }
        if (!provider.hasCamera(CameraSelector.DEFAULT_BACK_CAMERA)) {
            Log.w(TAG, "no camera");
            return;
        }
        cameraProvider = provider;
        // A torch the notification turned on would hold the flash the camera now takes over.
        if (FlashUtils.isFlashOn(getContext())) {
            // Turns off a torch that FlashUtils reports as on, so the camera can take the flash.
            FlashUtils.turnOffFlash(getContext());
        }
        Preview preview = new Preview.Builder().build();
        preview.setSurfaceProvider(binding.viewFinder.getSurfaceProvider());
        // KEEP_ONLY_LATEST drops frames that arrive while analyze still holds one open, so the
        // analyzer always gets the newest frame.
        ImageAnalysis analysis = new ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build();
        analysis.setAnalyzer(analysisExecutor, this::analyze);
        // Removes earlier use cases before binding new ones, because a provider can bind only a
        // limited set at once.
        provider.unbindAll();
        // Bound to the view's lifecycle, so CameraX also stops when the view is destroyed.
        camera = provider.bindToLifecycle(getViewLifecycleOwner(), CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis);
        // Carries the bar's current zoom over to the new camera.
        camera.getCameraControl().setLinearZoom(binding.progressBar.getProgress() / (float) binding.progressBar.getMax());
        // The icon follows the camera's torch state, including changes made through toggleTorch.
        camera.getCameraInfo().getTorchState().observe(getViewLifecycleOwner(), state -> binding.ivFlash.setImageResource(
                state == TorchState.ON ? R.drawable.ic_noti_flash_on : R.drawable.ic_noti_flash_off));
    }

    private void stopCamera() {
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        camera = null;
    }

    private void toggleTorch() {
        if (camera != null) {
            Integer state = camera.getCameraInfo().getTorchState().getValue();
            // A missing state counts as off, so the tap turns the torch on.
            camera.getCameraControl().enableTorch(state == null || state != TorchState.ON);
        }
    }

    /** Runs on the analysis thread; the frame stays open until its scan has ended. */
    @ExperimentalGetImage
    private void analyze(ImageProxy frame) {
        if (frame.getImage() == null || handling) {
            // Each dropped frame must still be closed, or CameraX delivers no further frames.
            frame.close();
            return;
        }
        int rotation = frame.getImageInfo().getRotationDegrees();
        // The rotation makes ML Kit read the code upright, and the same value turns the saved
        // bitmap below.
        scanner.process(InputImage.fromMediaImage(frame.getImage(), rotation))
                .addOnSuccessListener(barcodes -> {
                    // ML Kit calls this on the main thread. handling is checked again because an
                    // earlier frame's result may already have been taken, and binding and isHidden
                    // because the view may have gone or been hidden.
                    if (!barcodes.isEmpty() && !handling && binding != null && !isHidden()) {
                        Matrix matrix = new Matrix();
                        matrix.postRotate(rotation);
                        // toBitmap keeps the sensor's orientation; the matrix turns it upright.
                        // For example, a 90° rotation turns a 640x480 frame into 480x640.
                        Bitmap image = frame.toBitmap();
                        onScanned(barcodes, Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true));
                    }
                })
                .addOnCompleteListener(task -> frame.close());
    }

    private void startPickImage() {
        picking = true;
        pickImage.launch("image/*");
    }

    private void onImagePicked(Uri uri) {
        picking = false;
        if (uri == null) {
            return;
        }
        Context context = requireContext();
        ThreadUtils.runInBackground(() -> {
            // Decoding runs off the main thread; the Toast and ML Kit callbacks come back on the
            // main thread.
            Bitmap image = null;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                // decodeStream returns null for data it cannot read, and a failed open is caught.
                // Both end in the no-code toast below.
                image = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.w(TAG, "picked image", e);
            }
            if (image == null) {
                // A delay of 0 just moves the Toast to the UI thread.
                ThreadUtils.runOnUiThreadDelayed(() -> showNoCode(context), 0);
                return;
            }
            Bitmap picked = image;
            // Rotation 0: a picked image is scanned as it is stored.
            scanner.process(InputImage.fromBitmap(picked, 0))
                    .addOnSuccessListener(barcodes -> {
                        if (barcodes.isEmpty()) {
                            showNoCode(context);
                        } else if (binding != null) {
                            onScanned(barcodes, picked);
                        }
                    })
                    .addOnFailureListener(e -> showNoCode(context));
        });
    }

    private static void showNoCode(Context context) {
        Toast.makeText(context, R.string.scan_no_code, Toast.LENGTH_SHORT).show();
    }

    /** Several Wi-Fi codes at once let the user choose one; otherwise the first code is taken. */
    private void onScanned(List<Barcode> barcodes, Bitmap image) {
        // Two lists in the same order, so the network at index i belongs to the barcode at index i
        // in wifiCodes.
        List<Barcode> wifiCodes = new ArrayList<>();
        List<Barcode.WiFi> networks = new ArrayList<>();
        for (Barcode barcode : barcodes) {
            if (barcode.getWifi() != null) {
                wifiCodes.add(barcode);
                networks.add(barcode.getWifi());
            }
        }
        // Fewer than two Wi-Fi codes means the first barcode is taken, whatever its type; e.g.
        // [URL, WiFi] opens the URL.
        if (networks.size() < 2) {
            onCodeFound(barcodes.get(0), image);
            return;
        }
        // handling is not set until a network is chosen, so later frames keep arriving; this check
        // stops a second dialog from opening.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            if (fragment instanceof WiFiInfoSelectDialog) {
                return;
            }
        }
        WiFiInfoSelectDialog.showWiFiDialog(getChildFragmentManager(), networks,
                wifi -> onCodeFound(wifiCodes.get(networks.indexOf(wifi)), image));
    }

    private void onCodeFound(Barcode barcode, Bitmap image) {
        // Set first so that the analysis thread, which reads this volatile field, drops frames
        // from now on.
        handling = true;
        Context context = requireContext();
        if (AppSettings.isScanBeep(context)) {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            }
            // A 150 ms beep, played on the music stream at full tone volume.
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        }
        if (AppSettings.isScanVibrate(context)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // VibrationEffect exists from API 26; older versions use the plain duration call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(150);
            }
        }
        viewModel.saveScan(context, barcode, image, model -> {
            // The save finishes later; by then the fragment may have left its activity, so
            // getActivity is checked.
            if (getActivity() != null) {
                MainResultActivity.start(getActivity(), model, true);
            }
        });
    }
}
