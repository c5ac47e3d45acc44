/*
 * Declares the Mapper from JobDto to the Job model, which StopMapper applies to each job of a
 * stop.
 */
package com.dalvirex.android.network.mapper

import com.dalvirex.android.model.Job
import com.dalvirex.android.network.model.JobDto
import com.dalvirex.android.tool.Mapper

class JobMapper : Mapper<JobDto, Job> {

    override fun map(value: JobDto): Job {

        // FIXME Finish with new Job object
        TODO("Finish with new Job object")

    }

}
