package alrelio.android.consumer.diagnosis.core;

import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import alrelio.android.consumer.diagnosis.DiagnosisContracts;
import alrelio.android.consumer.diagnosis.models.DiagnosisFeature;
import alrelio.android.consumer.diagnosis.models.events.CPUEvent;

/**
 * CPU (feature 10): the number of cores the system runs on, the main architecture and, where the
 * kernel exposes it, the top frequency in GHz. Completed when the system reports its cores.
 */
public class CpuCheck extends DiagnosisCheck implements DiagnosisContracts.CpuPresenter {

    public CpuCheck(DiagnosisFeature feature, DiagnosisContracts.DiagnosisView view) {
        super(feature, view);
    }

    @Override
    public void start() {
        CPUEvent event = event(CPUEvent.class);
        int cores = Runtime.getRuntime().availableProcessors();
        event.setCores(cores);
        event.setArchitecture(Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : null);
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            // kHz
            event.setMaxFrequency(Math.round(Long.parseLong(reader.readLine().trim()) / 10000.0) / 100.0);
        } catch (IOException | RuntimeException e) {
            // not exposed on this device
        }
        int status = cores > 0 ? 1 : 3;
        event.setStatus(status);
        feature.setStatus(status);
        view.onCpuCheckCompleted(status == 1);
    }
}
