package com.weldero.job;

/** Stand-in for the backend server: what to load with a job (the stand-in loads it all). */
public class JobCriteria {
}
