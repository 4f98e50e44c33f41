package app.timer.ui
