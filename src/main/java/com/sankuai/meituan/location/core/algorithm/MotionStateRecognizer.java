/*
 * Classifies motion as stationary or moving from accelerometer and gyroscope samples. Callers push
 * samples through add_accelerator_data and add_gyroscope_data, which keep sliding windows of
 * window_size entries and reset everything after a gap of more than ten seconds in either stream.
 * When an accelerometer sample arrives and both windows are full, calculateGLRT turns them into
 * one score, and getMotionState maps the latest score to a one-hot array. Each method except
 * getMotionState, the two add methods and the constructor first asks PatchProxy whether to
 * dispatch elsewhere, and if so skips its own body.
 */
package com.sankuai.meituan.location.core.algorithm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 基于惯性导航信号判断当前运动状态是静止或运动，利用广义似然比检验方法（GLRT）
 */
public class MotionStateRecognizer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Scores below this read as stationary; scores at or above it read as the second state.
     */
    private static final double GLRTThread = 60000.0;           //GLRT检验阈值
    /**
     * These four statics are overwritten by every constructor call, so all instances share the
     * values set last.
     */
    private static double local_gravity;                        //重力值
    private static double sigma_accelerator_2;
    private static double sigma_gyroscope_2;
    private static int window_size;                             //窗口大小
    private ArrayList<float[]> accelerator_data;                //加速度计样本，x，y，z
    private ArrayList<float[]> gyroscope_data;                  //陀螺仪样本，x，y，z
    /**
     * Holds seconds; -1 means no sample yet, which disables the gap check.
     */
    private double accTimestamp;                                //加速度计信号时间戳
    private double gyrTimestamp;                                //陀螺仪信号时间戳
    /**
     * Stays -1 until both windows first fill, which getMotionState reports as unknown.
     */
    private double GLRT;                                        //广义似然比检验值
    private static final double ReInitThread = 10.0;            //处理IMU信号断续时间阈值

    /**
     * 参数取自PosDriftParameter，传入的值不参与计算
     */
    public MotionStateRecognizer(double param) {
        Object[] os = {new Double(param)};
        ChangeQuickRedirect changeQuickRedirect = MotionStateRecognizer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "1027d9405e8b5afcf960b8ff67e7c7d6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "1027d9405e8b5afcf960b8ff67e7c7d6");
            return;
        }
        this.accTimestamp = -1;
        this.gyrTimestamp = -1;
        this.GLRT = -1;

        window_size = PosDriftParameter.window_size;
        local_gravity = PosDriftParameter.local_gravity;
        sigma_accelerator_2 = Math.pow(PosDriftParameter.sigma_accelerator, 2);
        sigma_gyroscope_2 = Math.pow(PosDriftParameter.sigma_gyroscope, 2);

        // Lists are null until init runs, so the add methods depend on this call.
        init();
    }

    /**
     * 初始化函数
     */
    public void init() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MotionStateRecognizer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "c7d3bc9b36af00d5ce139a64f53784c1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "c7d3bc9b36af00d5ce139a64f53784c1");
            return;
        }
        // Unlike reInit, this leaves the stored timestamps as they are.
        accelerator_data = new ArrayList<float[]>();
        gyroscope_data = new ArrayList<float[]>();

        GLRT = -1;
    }

    /**
     * 加速度计或陀螺仪数据中断时间过长时，清空数据并重置状态。
     */
    private void reInit() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MotionStateRecognizer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "3bf2115f21c8c40c0ab54fce958772d9",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "3bf2115f21c8c40c0ab54fce958772d9");
            return;
        }
        accelerator_data.clear();
        gyroscope_data.clear();
        // Resetting both timestamps to -1 keeps the next sample in either stream from triggering
        // another reset.
        this.GLRT = -1;
        accTimestamp = -1;
        gyrTimestamp = -1;
    }

    /**
     * 返回用户的各种运动状态
     *
     * @return 用户的各种运动状态
     */
    public double[] getMotionState() {
        double[] mState = new double[5];                    //"stationary", "slow", "fast", "car", "unknown"

        // Only indices 0, 1 and 4 are ever set. For example, -1 gives unknown, 45000 gives
        // stationary, and 60000 gives slow. A NaN score fails both comparisons and lands in the
        // else branch.
        if (this.GLRT < 0) {
            mState[0] = 0;
            mState[1] = 0;
            mState[2] = 0;
            mState[3] = 0;
            mState[4] = 1;
        } else if (this.GLRT < GLRTThread) {
            mState[0] = 1;
            mState[1] = 0;
            mState[2] = 0;
            mState[3] = 0;
            mState[4] = 0;
        } else {
            mState[0] = 0;
            mState[1] = 1;
            mState[2] = 0;
            mState[3] = 0;
            mState[4] = 0;
        }

        return mState;
    }

    /**
     * 实时添加加速度计数据
     *
     * @param t_ns        加速度计数据采集时间戳
     * @param iAccelerate 加速度计数据
     */
    public void add_accelerator_data(long t_ns, float[] iAccelerate) {
        // For example, 12500000000 ns becomes 12.5 s.
        double t_sec = t_ns / 1e9;
        //数据中断超过ReInitThread秒时重新初始化
        if(accTimestamp > 0 && t_sec - accTimestamp > ReInitThread){
            reInit();
        }

        this.accTimestamp = t_sec;

        // Dropping the oldest entry keeps the list at most window_size long.
        if (accelerator_data.size() == window_size) {
            accelerator_data.remove(0);
        }
        accelerator_data.add(iAccelerate);

        // The score is recomputed only here, so gyroscope samples alone never change it.
        if (accelerator_data.size() == window_size && gyroscope_data.size() == window_size) {
            GLRT = calculateGLRT(accelerator_data, gyroscope_data);
        }
    }

    /**
     * 实时添加陀螺仪数据
     *
     * @param t_ns    陀螺仪数据采集时间戳
     * @param iOmiga 陀螺仪数据
     */
    public void add_gyroscope_data(long t_ns, float[] iOmiga) {
        double t_sec = t_ns / 1e9;
        // A gap in the gyroscope stream also clears the accelerometer window and the score.
        if(gyrTimestamp > 0 && t_sec - gyrTimestamp > ReInitThread){
            reInit();
        }
        this.gyrTimestamp = t_sec;

        if (gyroscope_data.size() == window_size) {
            gyroscope_data.remove(0);
        }
        gyroscope_data.add(iOmiga);
    }

    /**
     * 计算广义似然比值
     *
     * @param accelerator_window 加速度计窗口数据
     * @param gyroscope_window   陀螺仪窗口数据
     * @return 广义似然比值, glrt_accGyr
     */
    private double calculateGLRT(ArrayList<float[]> accelerator_window, ArrayList<float[]> gyroscope_window) {
        Object[] os = {accelerator_window, gyroscope_window};
        ChangeQuickRedirect changeQuickRedirect = MotionStateRecognizer.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "2a5a45503bc80f165dec41f6e209e550",
                4611686018427387904L)) {
            return (Double) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "2a5a45503bc80f165dec41f6e209e550");
        }
        double glrt_accGyr = 0;

        // 计算加速度计均值
        float[] acc_mean = MathOperation.mean(accelerator_window, window_size, 3); //数据三维

        // 计算imu无偏噪声
        for (int k = 0; k < window_size; k++) {
            double[] accNoise = new double[3];
            // This is the length of the mean vector. If the mean is all zeros, the division below
            // yields NaN.
            double acc_norm_m = MathOperation.norm(acc_mean, 3); //数据三维
            for (int z = 0; z < 3; z++) {
                // Removes a gravity-sized vector pointing along the mean acceleration direction,
                // leaving what differs from a still device.
                accNoise[z] = accelerator_window.get(k)[z] - local_gravity * acc_mean[z] / acc_norm_m;
            }

            for (int z = 0; z < 3; z++) {
                // Each axis adds its squared accelerometer residual divided by the accelerometer
                // variance, plus its squared raw gyroscope rate divided by the gyroscope variance.
                glrt_accGyr += accNoise[z] * accNoise[z] / sigma_accelerator_2 + gyroscope_window.get(k)[z] * gyroscope_window.get(k)[z] / sigma_gyroscope_2;
            }
        }


        // Dividing by the window size gives the average per-sample score, which is what gets
        // compared against GLRTThread.
        glrt_accGyr = glrt_accGyr / window_size;

        return glrt_accGyr;
    }
}
