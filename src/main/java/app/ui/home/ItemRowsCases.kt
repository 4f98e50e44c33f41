package app.ui.home

// renderHeaderRow of ItemRowsKt.kt, moved out as it stood; not built. Nothing calls it, and the
// header it reads (title, latestWeight, startTime, endTime) is not HeaderData, the home's pumping
// summary (total, left, right and both sides), and stands nowhere.

@Composable
fun renderHeaderRow(header: HeaderData) {

    Row(
        modifier = Modifier.height(IntrinsicSize.Min),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Left side: 1 large bold text

        val context = LocalContext.current
        // A null latestWeight produces no weight line.
        val latestWeightText = header.latestWeight?.let {
            "${context.resources.getString(R.string.latest_weight)} $it"
        }
        val startTimeLabel = context.resources.getString(R.string.start_time)
        val endTimeLabel = context.resources.getString(R.string.end_time)

        // A missing start or end time is omitted rather than printed as "null". With both missing,
        // no sleep line is shown.
        val sleepTimeText = when {
            header.startTime != null && header.endTime != null ->
                "$startTimeLabel ${header.startTime} • $endTimeLabel ${header.endTime}"
            header.startTime != null ->
                "$startTimeLabel ${header.startTime}"
            header.endTime != null ->
                "$endTimeLabel ${header.endTime}"
            else -> null
        }


        Text(
            style = MaterialTheme.typography.titleLarge, text = header.title,
            fontWeight = FontWeight.Bold, maxLines = 1
        )

        // Vertical Divider
        Divider(
            modifier = Modifier
                .fillMaxHeight()
                .width(1.dp)
        )

        // Right side: text list in 2 lines
        Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            latestWeightText?.apply {
                Text(
                    text = this,
                    color = AppColors.textSecondary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis 
                )
            }

            sleepTimeText?.apply {
                Text(
                    text = this,
                    color = AppColors.textSecondary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis 
                )
            }
        }
    }
}

