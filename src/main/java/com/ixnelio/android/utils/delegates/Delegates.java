/*
 * Generic callback interfaces. The Func types return a value computed from one, two or three
 * arguments, and the Action types take the same arguments and return nothing.
 */
package com.ixnelio.android.utils.delegates;

public class Delegates {
    public interface Func <TRet, T1> {
        TRet execute(T1 arg1);
    }
    
    public interface Func2 <TRet, T1, T2> {
        TRet execute(T1 arg1, T2 arg2);
    }
    
    public interface Func3 <TRet, T1, T2, T3> {
        TRet execute(T1 arg1, T2 arg2, T3 arg3);
    }
    
    public interface Action <T> {
        void execute (T arg1);
    }

    public interface Action2 <T1, T2> {
        void execute (T1 arg1, T2 arg2);
    }
    
    public interface Action3 <T1, T2, T3> {
        void execute (T1 arg1, T2 arg2, T3 arg3);
    }
}
