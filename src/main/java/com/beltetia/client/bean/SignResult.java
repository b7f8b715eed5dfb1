/*
 * Pairs a sign date with an attendance state. The nested AttendanceState enum gives each state a
 * Chinese display label through getName, and NewAttendanceTactic uses the same enum for its
 * sign-in and sign-out states.
 */
package com.beltetia.client.bean;

import java.io.Serializable;

public class SignResult implements Serializable {

    public static enum AttendanceState {

        Abnormal("异常"), Normal("正常"), Lated("迟到"), leaveEarly("早退"), AbsentHalfDay("旷工半天"),
        AbsentFullDay("旷工一天"), WithoutAttendance("不需考勤");

        /**
         * The display label; getName returns it, while name() still returns the constant name,
         * such as Lated.
         */
        private String mName;

        private AttendanceState(String name) {
            this.mName = name;
        }

        public String getName() {
            return this.mName;
        }

    }

    public long signDate;
    public AttendanceState signState;

    /**
     * A fixed serialization id, so serialized forms stay compatible across class changes that keep
     * this value.
     */
    private static final long serialVersionUID = 2047384716442982034L;

    /**
     * @return the signDate
     */
    public long getSignDate() {
        return signDate;
    }

    /**
     * @param signDate the signDate to set
     */
    public void setSignDate(long signDate) {
        this.signDate = signDate;
    }

    /**
     * @return the signState
     */
    public AttendanceState getSignState() {
        return signState;
    }

    /**
     * @param signState the signState to set
     */
    public void setSignState(AttendanceState signState) {
        this.signState = signState;
    }

    /**
     * Prints the constant name of signState, not its label, and prints "null" when no state is
     * set.
     */
    @Override
    public String toString() {
        return "SignResultVO [signDate=" + signDate + ", signState=" + signState + "]";
    }

}
